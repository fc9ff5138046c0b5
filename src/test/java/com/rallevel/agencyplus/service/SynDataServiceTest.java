/*
 * Checks that one run of the sync service replaces the whole value-set table instead of adding to
 * it. A stale row keyed OLD is stored first, and the service is started once. The test waits until
 * the synced rows appear. It then checks that the synced rows are present and that the stale row
 * is gone.
 */
package com.rallevel.agencyplus.service;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.bean.FlexValue;
import com.rallevel.agencyplus.dao.DatabaseHelper;
import com.rallevel.agencyplus.dao.FlexValueDao;
import com.rallevel.agencyplus.service.syn.SynDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SynDataServiceTest {

    @Test
    public void valueSetsReplaceTheTable() throws Exception {
        TestEnv.server();
        DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        FlexValueDao dao = new FlexValueDao(helper);
        FlexValue stale = new FlexValue();
        stale.setKey("OLD");
        // This row's key is one that the sync does not write, so it survives only if the table is
        // appended to rather than replaced.
        dao.add(stale);

        Robolectric.buildService(SynDataService.class).create().startCommand(0, 1);
        // Exactly three SPC_CUS_002 rows marks the point where the synced data has been written;
        // only then do the other checks run.
        TestEnv.waitFor(() -> dao.queryByColumn("key", "SPC_CUS_002").size() == 3);

        List<FlexValue> sex = dao.queryByColumn("key", "SPC_CUS_001");
        assertEquals(2, sex.size());
        assertEquals("男", sex.get(0).getTypeName());
        // A count of zero for OLD shows that the table was cleared before the new rows went in.
        assertEquals(0, dao.queryByColumn("key", "OLD").size());
    }
}
