/*
 * Lists the products available to the logged-in user and routes a tap either to using a product or
 * to buying it. Each onResume fetches the list from the server with the stored user id, token and
 * grade. A successful reply replaces mProducts, sorts it and refreshes the adapter, which reads
 * mProducts directly. A tap on a product whose canuse flag is "1" saves it and finishes, opening
 * MainActivity unless launched from settings. Any other product leads to PayActivity, or first to
 * the profile screen when region, school or class is missing. Two intent flags read in onCreate
 * decide whether the back button shows and whether MainActivity is opened.
 */
package com.obnonia.cakestudy.module.product;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.ProductModel;
import com.obnonia.cakestudy.module.login.UserInfoCompleteActivity;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.netapi.ProductLoadApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProductSelectActivity extends BackActivity {
    /**
     * Shared by the adapter and the click handler, so a row position is also an index here. It is
     * changed only by clear/addAll in onLoadSubjectSuccess, followed by a sort and
     * notifyDataSetChanged.
     */
    private List<ProductModel> mProducts = new ArrayList<>();
    private BaseAdapter mAdapter;
    /**
     * Only affects whether the back button is shown.
     */
    private boolean fromGradeSelection = false;
    /**
     * Hides the back button. It also skips opening MainActivity after a usable product is chosen,
     * so the activity just finishes back to its caller.
     */
    private boolean fromSetting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_select);

        Intent intent = getIntent();
        if (intent != null) {
            fromGradeSelection = intent.getBooleanExtra("fromGrade", false);
            fromSetting = intent.getBooleanExtra("fromSetting", false);
        }

        setTitle(R.string.title_activity_product);
        // The back button stays visible only for fromGrade=true with fromSetting=false. Every
        // other combination, including no extras at all, hides it.
        if (!fromGradeSelection || fromSetting) {
            hideBackButton();
        }

        // onCreate runs before onResume, so the adapter is attached before the first load result
        // can call notifyDataSetChanged on it.
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, for instance after the payment or profile screen
        // closes, so the list is fetched again each time.
        loadSubjects();
    }

    private void initAdapter() {
        mAdapter = new BaseAdapter() {
            private LayoutInflater inflater = getLayoutInflater();

            @Override
            public int getCount() {
                return mProducts.size();
            }

            @Override
            public Object getItem(int position) {
                return mProducts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                ViewHolder viewHolder;
                // A new row is inflated and its child views are looked up once and cached in the
                // tag. A recycled row reuses the cached holder.
                if (view == null) {
                    view = inflater.inflate(R.layout.view_product_list_item, null);

                    viewHolder = new ViewHolder();
                    view.setTag(viewHolder);

                    viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
                    viewHolder.tvDesc = (TextView) view.findViewById(R.id.tv_desc);
                    viewHolder.imageView = (ImageView)view.findViewById(R.id.image_view);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }

                ProductModel product = mProducts.get(position);
                viewHolder.tvName.setText(product.getName());
                // A usable product ("1") shows the select arrow. Any other flag value shows the
                // buy icon, matching the branch taken in onSubjectSelected.
                if ("1".equals(product.getCanuse())) {
                    viewHolder.imageView.setImageResource(R.mipmap.arrow_select_right);
                } else {
                    viewHolder.imageView.setImageResource(R.mipmap.buy_product);
                }
                return view;
            }


            class ViewHolder {
                public TextView tvName;
                public TextView tvDesc;
                public ImageView imageView;
            }
        };

        ListView listView = (ListView) findViewById(R.id.lv_subjects);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                onSubjectSelected(position);
            }
        });
    }

    private void loadSubjects() {
        UserLoginInfo loginInfo = PrefStore.getInstance().getLoginUserInfo();

        BaseForm form = new BaseForm();
        form.addParam("uid", loginInfo.getUserId());
        form.addParam("access_token", loginInfo.getAccessToken());
        form.addParam("grade", loginInfo.getGrade());
        // A transport failure only shows a toast and leaves the current list as it was.
        new ProductLoadApi(form, new BaseApiCallback<ApiResultObject<List<ProductModel>>>() {
            @Override
            public void onSuccess(ApiResultObject<List<ProductModel>> obj) {
                onLoadSubjectSuccess(obj);
            }

            @Override
            public void onFailure(ApiException error) {
                AppUtils.toastMsg(ProductSelectActivity.this, error.getLocalizedMessage());
            }
        }).call(this);
    }

    private void onLoadSubjectSuccess(ApiResultObject<List<ProductModel>> obj) {
        // A server-side failure formats the server message into the prompt string and also leaves
        // mProducts untouched.
        if (!obj.isSuccess()) {
            AppUtils.toastMsg(this, getString(R.string.prompt_load_product_failed, obj.getMsg()));
        } else {
            List<ProductModel> subjects = obj.getData();

            mProducts.clear();
            mProducts.addAll(subjects);

            // usable products first (descending by canuse flag)
            Collections.sort(mProducts, new Comparator<ProductModel>() {
                public int compare(ProductModel subject1, ProductModel subject2) {
                    // The arguments are reversed, so string order becomes descending. For example,
                    // with subject1 "1" and subject2 "0", "0".compareTo("1") is negative, so "1"
                    // sorts first. Collections.sort is stable, so server order is kept among equal
                    // flags.
                    return subject2.getCanuse().compareTo(subject1.getCanuse());
                }
            });

            // Notified only after sorting, so the rows drawn and the positions passed to
            // onSubjectSelected refer to the same order.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void onSubjectSelected(int index) {
        ProductModel product = mProducts.get(index);
        // Uses the same "1" test as the row icon, so the arrow rows are exactly the ones that can
        // be chosen here.
        if ("1".equals(product.getCanuse())) {
            UserLogic.getInstance().saveProduct(product);

            if (!fromSetting) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }

            // Both the settings path and the MainActivity path report RESULT_OK to a caller that
            // started this activity for a result.
            setResult(RESULT_OK);
            finish();
        } else {
            UserLoginInfo userInfo = UserLogic.getInstance().getLoginUserInfo();
            // Region id, school id and class must all be non-empty before payment. If any one is
            // empty, the dialog is shown instead.
            if (TextUtils.isEmpty(userInfo.getRegionId())
                    || TextUtils.isEmpty(userInfo.getSchool().getId())
                    || TextUtils.isEmpty(userInfo.getGradeClass())) {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("请首先设置区域和学校信息再进行购买！")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                gotoSetting();
                            }
                        })
                        .create().show();
            } else {
                Intent intent = new Intent(this, PayActivity.class);
                // The product travels as an intent extra, so ProductModel must be Serializable or
                // Parcelable for this overload to exist.
                intent.putExtra("product", product);
                startActivity(intent);
            }
        }
    }

    private void gotoSetting() {
        Intent intent = new Intent(this, UserInfoCompleteActivity.class);
        // Request code 5. After the profile screen closes, onResume reloads the product list.
        startActivityForResult(intent, 5);
    }
}
