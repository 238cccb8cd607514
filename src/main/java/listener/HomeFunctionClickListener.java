package listener;

import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.BannerModel;

/**
 * What the home page's module list reports to its screen: each bound module, and the taps on its
 * functions, banners, dispatch rows and business cards.
 */
public interface HomeFunctionClickListener {

    void registerModule(String modelCode, AppModuleInfo appModuleInfo, int moduleIndex);

    void functionClick(String functionCode, String functionName, String functionUrl);

    void clickBanner(String modelCode, String modelName, BannerModel model);

    void clickDispatchDetail(String moduleCode, String modelName, int isOrder, String recId);

    void clickBusinessCard(String modelCode, String modelName, String value, int type);
}
