package cn.dortemex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.list.view.SearchOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.dortemex.merchant.R;

/** The order search, opened by route from home as other screens open it, by number, phone and product. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class OrderSearchTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void searchFindsAnOrderByNumberOrPhoneAndSaysWhenNoneMatches() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        assertEquals(List.of("TH2024002"), search(home, "order", "th2024002"));
        assertEquals(List.of("TH2024005"), search(home, "tel", "13900000105"));
        assertEquals(List.of("TH2024001"), search(home, "product", "四轮定位"));
        // the other store's order is not found from this store
        SearchOrderActivity none = openSearch(home, "order", "2024006");
        TestBackend.awaitMain(() -> StartScreens.texts(Screens.shownRoot(none)).contains("未查找到结果"));
    }

    /** The order numbers the found rows show, laid out as a phone shows the screen. */
    private static List<String> search(MainActivity home, String type, String content) throws Exception {
        SearchOrderActivity search = openSearch(home, type, content);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        List<String> nos = new ArrayList<>();
        TestBackend.awaitMain(() -> {
            Screens.layout(search.getWindow().getDecorView());
            nos.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView no = list.getChildAt(i).findViewById(R.id.tv_order_no);
                if (no != null && StartScreens.shown(no)) {
                    nos.add(no.getText().toString());
                }
            }
            return !nos.isEmpty();
        });
        StartScreens.print("order search", search.getWindow().getDecorView());
        return nos;
    }

    private static SearchOrderActivity openSearch(MainActivity home, String type, String content) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("searchType", type);
        extras.putString("searchContent", content);
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/searchOrder", extras);
        Intent started = StartScreens.awaitStarted();
        return StartScreens.open(SearchOrderActivity.class, started);
    }

}
