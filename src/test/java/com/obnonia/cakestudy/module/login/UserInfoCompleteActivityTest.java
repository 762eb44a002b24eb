/*
 * Tests UserInfoCompleteActivity, where region, school and class are set. The first test reaches
 * it from the product list and pages through region and school search results. It also searches
 * for a missing keyword, types a school that is not listed, and checks both the local record and
 * the server's copy through a fresh login. The second starts from the seed student's saved
 * profile. It checks that changing the region drops a school picked under another region and
 * blocks finishing until a new school is chosen.
 */
package com.obnonia.cakestudy.module.login;

import static com.obnonia.cakestudy.AccountScreens.choose;
import static com.obnonia.cakestudy.AccountScreens.enter;
import static com.obnonia.cakestudy.AccountScreens.pick;
import static com.obnonia.cakestudy.AccountScreens.rows;
import static com.obnonia.cakestudy.AccountScreens.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.common.ui.widget.SectionTextView;
import com.obnonia.cakestudy.module.product.ProductSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserInfoCompleteActivityTest extends ServerTestCase {

    @Test
    public void profileFromTheProductListWithPagedRegionsATypedSchoolAndAClassIsStored() {
        // Choosing a product here raises a prompt whose negative button opens the profile screen.
        ProductSelectActivity products = products("newbie", "123456", 2);
        chooseProduct(products, 1);
        AlertDialog prompt = prompt();
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        UserInfoCompleteActivity complete = next(products);

        tap(complete, R.id.tv_school);
        // The school row refuses to open until a region is set.
        assertEquals("请先设置区域", ShadowToast.getTextOfLatestToast());

        // 全部地区每页10个：翻到空页后"更多"消失
        Activity city = search(complete, R.id.tv_region, "");
        // Eleven rows are ten regions plus a "more" footer, which rows reports as null.
        waitFor(() -> rows(city, R.id.lv_cities).size() == 11);
        assertNull(rows(city, R.id.lv_cities).get(10));
        more((ListView) city.findViewById(R.id.lv_cities));
        // Fifteen rows are fourteen regions plus the footer. The next request returns an empty
        // page, so the footer is dropped and fourteen rows remain with no null.
        waitFor(() -> rows(city, R.id.lv_cities).size() == 15);
        more((ListView) city.findViewById(R.id.lv_cities));
        waitFor(() -> rows(city, R.id.lv_cities).size() == 14);
        assertFalse(rows(city, R.id.lv_cities).contains(null));
        // 找不到的关键字清空列表，之后仍能再搜索
        type(city, R.id.edit_content, "不存在");
        tap(city, R.id.btn_search);
        // A keyword with no match empties the list instead of keeping the old rows, and searching
        // still works afterwards.
        waitFor(() -> rows(city, R.id.lv_cities).isEmpty());
        type(city, R.id.edit_content, "海淀");
        tap(city, R.id.btn_search);
        // Picking a row closes the search and sets the region on the profile screen.
        pick(complete, city, R.id.lv_cities, "海淀区");

        Activity school = search(complete, R.id.tv_school, "");
        // Seven rows are six schools plus the footer; the next page is empty, so six rows stay.
        waitFor(() -> rows(school, R.id.lv_schools).size() == 7);
        more((ListView) school.findViewById(R.id.lv_schools));
        waitFor(() -> rows(school, R.id.lv_schools).size() == 6);
        // A name typed in the box and confirmed with OK is taken as the school even though it was
        // not picked from the list.
        type(school, R.id.edit_content, "海淀新星中学");
        tap(school, R.id.btn_ok);
        back(complete, school);

        Activity gradeClass = openFrom(complete, R.id.tv_grade_class);
        tap(gradeClass, R.id.action_finish);
        // Finishing the class editor with an empty field only shows a toast.
        assertEquals("请输入班级！", ShadowToast.getTextOfLatestToast());
        enter(complete, R.id.tv_grade_class, R.id.action_finish, R.id.edit_name, "高二(5)班");

        tap(complete, R.id.btn_finish);
        waitFor(complete::isFinishing);
        // Finishing hands RESULT_OK back to the caller and writes the profile to PrefStore; 110108
        // is the region id stored after 海淀区 was picked.
        assertEquals(Activity.RESULT_OK, shadowOf(complete).getResultCode());
        UserLoginInfo stored = PrefStore.getInstance().getLoginUserInfo();
        assertEquals("110108", stored.getRegionId());
        assertEquals("海淀新星中学", stored.getSchool().getName());
        assertEquals("高二(5)班", stored.getGradeClass());

        // 服务器也保存了：重新登录读回同样的资料
        signedIn("newbie", "123456");
        // A fresh login reloads the profile from the server, so this name shows the server kept
        // the typed school.
        assertEquals("海淀新星中学", PrefStore.getInstance().getLoginUserInfo().getSchool().getName());
    }

    @Test
    public void anotherRegionDropsTheSchoolChosenForThePreviousOne() {
        signedIn("student", "123456");
        // The screen is built directly, so it starts from the profile PrefStore already holds.
        UserInfoCompleteActivity complete = Robolectric.buildActivity(UserInfoCompleteActivity.class).setup().get();
        choose(complete, R.id.tv_region, R.id.lv_cities, "东城", "东城区");
        choose(complete, R.id.tv_school, R.id.lv_schools, "", "东城第一中学");
        enter(complete, R.id.tv_grade_class, R.id.action_finish, R.id.edit_name, "高一(1)班");

        // 回到原来保存的地区：东城的学校不能留下
        choose(complete, R.id.tv_region, R.id.lv_cities, "海淀", "海淀区");
        // Switching the region clears the school chosen under the previous one.
        assertFalse(((SectionTextView) complete.findViewById(R.id.tv_school)).getContent().contains("东城"));
        tap(complete, R.id.btn_finish);
        // With no school set, finishing is rejected with the complete-info prompt and the screen
        // stays open.
        assertEquals(complete.getString(R.string.prompt_complete_user_info), ShadowToast.getTextOfLatestToast());
        assertFalse(complete.isFinishing());

        // The keyword "第二" narrows the list before 海淀第二中学 is picked; its id is asserted below.
        choose(complete, R.id.tv_school, R.id.lv_schools, "第二", "海淀第二中学");
        tap(complete, R.id.btn_finish);
        waitFor(complete::isFinishing);
        UserLoginInfo stored = PrefStore.getInstance().getLoginUserInfo();
        assertEquals("110108", stored.getRegionId());
        assertEquals("502", stored.getSchool().getId());
    }
}
