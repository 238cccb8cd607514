package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.list.view.SearchOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.dortemex.merchant.R;

/**
 * The order search, opened by route from home as other screens open it, by number and product; a phone typed into
 * its field is searched from the pop-up's phone row.
 */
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
        // a phone typed into the field: the pop-up under it offers what to search it as; its phone row searches
        SearchOrderActivity typed = openSearch(home, null, null);
        Screens.type((EditText) typed.findViewById(R.id.et_search), "13900000105");
        View popup = shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView();
        Screens.click(popup.findViewById(R.id.ll_phone));
        assertEquals(List.of("TH2024005"), found(typed));
        assertEquals(List.of("TH2024001", "TH2024023"), search(home, "product", "四轮定位"));
        // the other store's order is not found from this store
        SearchOrderActivity none = openSearch(home, "order", "2024006");
        TestBackend.awaitMain(() -> StartScreens.texts(Screens.shownRoot(none)).contains("未查找到结果"));
    }

    /** Opens the search with its type and text, as other screens open it, and returns what it finds. */
    private static List<String> search(MainActivity home, String type, String content) throws Exception {
        return found(openSearch(home, type, content));
    }

    /** The order numbers the search's found rows show, laid out as a phone shows the screen. */
    private static List<String> found(SearchOrderActivity search) throws Exception {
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
        if (type != null) {
            extras.putString("searchType", type);
            extras.putString("searchContent", content);
        }
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/searchOrder", extras);
        Intent started = StartScreens.awaitStarted();
        // shown, the screen's window has the focus (the search's pop-up waits for it)
        return Robolectric.buildActivity(SearchOrderActivity.class, started.setClass(StartScreens.app(), SearchOrderActivity.class))
                .setup().windowFocusChanged(true).get();
    }

}
