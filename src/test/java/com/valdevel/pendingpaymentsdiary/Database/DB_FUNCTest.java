/*
 * Checks DB_FUNC on Robolectric's application: after three inserts, one update by id and one
 * delete, getAllRecords returns the remaining rows as comma-joined strings, latest date first.
 */
package com.valdevel.pendingpaymentsdiary.Database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DB_FUNCTest {

    @Test
    public void updateAndDeleteTouchOnlyTheirRowAndRecordsComeLatestFirst() {
        DB_FUNC db = new DB_FUNC(RuntimeEnvironment.getApplication());
        db.insert("2024-01-05", "Ann", "rent", "500", "200", "555");
        db.insert("2024-03-05", "Bob", "food", "10", "0", "0");
        db.insert("2023-12-01", "Cy", "gas", "4", "4", "0");

        assertEquals(1, db.updateDB("2024-02-01", "Ann", "rent", "500", "500", "1", "555"));
        // The row deleted here as id 3 is the third one inserted, Cy's, which is why only Ann and
        // Bob remain.
        db.deleteRow("3");

        // Each string reads date, name, detail, bill, paid, id, phone; Ann's date moved back to
        // February, so Bob's March row comes first.
        assertEquals(Arrays.asList("2024-03-05,Bob,food,10,0,2,0", "2024-02-01,Ann,rent,500,500,1,555"), db.getAllRecords());
    }
}
