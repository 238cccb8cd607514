package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.dortemex.HomeViews.find;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.activity.HomePageSearchActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.list.view.SearchOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** The home tab's search entry offers the typed text as an order number (with its TH prefix) or a phone search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
public class HomeSearchTest {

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
    public void searchOffersTheTextAsOrderNumberAndOpensTheOrderSearch() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5);
        Screens.click(home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.ll_home_search));

        Intent started = StartScreens.awaitStarted();
        assertEquals(HomePageSearchActivity.class.getName(), started.getComponent().getClassName());
        HomePageSearchActivity search = StartScreens.open(HomePageSearchActivity.class, started);
        Screens.type(((EditText) search.findViewById(R.id.searchEdit)), "th2026001");
        // what the text brings up is drawn before a user reads it
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View page = search.getWindow().getDecorView();
        StartScreens.print("home search", page);
        assertTrue(search.findViewById(R.id.llSearchType).getVisibility() == View.VISIBLE);
        // The order row shows the number without its prefix; the search gets it with "TH".
        assertTrue(find(page, "2026001") != null);

        Screens.click(search.findViewById(R.id.llOrder));
        Intent orderSearch = StartScreens.awaitStarted();
        assertEquals(SearchOrderActivity.class.getName(), orderSearch.getComponent().getClassName());
        assertEquals("order", orderSearch.getStringExtra("searchType"));
        assertEquals("TH2026001", orderSearch.getStringExtra("searchContent"));
    }
}
