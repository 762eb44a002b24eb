/*
 * Owns two DataTable instances, one for common data and one for user data, both created once
 * together with the singleton. Their getters are package-private, so code outside this package
 * reaches them through DataSource.
 */
package com.obnonia.cakestudy.common.datasource;

import com.obnonia.cakestudy.common.storage.DataTable;

public class DbStore {

    private static DbStore me;
    private DataTable commonDataTable = new DataTable("common_data_db", 17);
    private DataTable userDataTable = new DataTable("user_data_db", 17);

    public static DbStore getInstance() {
        if (me == null) {
            me = new DbStore();
        }
        return me;
    }

    DataTable getCommonDataTable() {
        return commonDataTable;
    }

    DataTable getUserDataTable() {
        return userDataTable;
    }
}
