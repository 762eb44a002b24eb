package com.obnonia.cakestudy;

import static com.obnonia.cakestudy.ServerTestCase.back;
import static com.obnonia.cakestudy.ServerTestCase.clickRow;
import static com.obnonia.cakestudy.ServerTestCase.openFrom;
import static com.obnonia.cakestudy.ServerTestCase.tap;
import static com.obnonia.cakestudy.ServerTestCase.type;
import static com.obnonia.cakestudy.ServerTestCase.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user does on the account screens: fill in the screen a row opens and bring its result back, search for a
 * city or school and pick it. The generic steps (open, type, tap, back) are ServerTestCase's.
 */
public final class AccountScreens {

    private AccountScreens() {
    }

    /** Opens the row's screen, types each (field id, text), taps done and hands its result back. */
    public static void enter(Activity parent, int rowId, int doneId, Object... fieldsAndTexts) {
        Activity child = openFrom(parent, rowId);
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            type(child, (Integer) fieldsAndTexts[i], (String) fieldsAndTexts[i + 1]);
        }
        tap(child, doneId);
        back(parent, child);
    }

    /** Opens the row's search screen (city or school), types the keyword and taps search. */
    public static Activity search(Activity parent, int rowId, String keyword) {
        Activity search = openFrom(parent, rowId);
        type(search, R.id.edit_content, keyword);
        tap(search, R.id.btn_search);
        return search;
    }

    /** Waits for the row on the search screen, taps it and hands the choice back. */
    public static void pick(Activity parent, Activity search, int listId, String found) {
        waitFor(() -> rows(search, listId).contains(found));
        int position = rows(search, listId).indexOf(found);
        clickRow((ListView) search.findViewById(listId), position);
        back(parent, search);
    }

    public static void choose(Activity parent, int rowId, int listId, String keyword, String found) {
        pick(parent, search(parent, rowId, keyword), listId, found);
    }

    /** The texts of a search screen's rows; the "more" footer, when shown, is the last and reads null. */
    public static List<String> rows(Activity search, int listId) {
        ListView list = (ListView) search.findViewById(listId);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(row instanceof TextView ? ((TextView) row).getText().toString() : null);
        }
        return rows;
    }
}
