/*
 * Drives a three-level region picker whose lists are fetched one level at a time from a gateway
 * endpoint and cached under their parent region. Picking an item records it as the view's
 * selection for that level and requests its children. Each response is stored by
 * pickerView.currentLevel at the moment it arrives: provinces at level 1, cities keyed by the
 * chosen province, districts keyed by the chosen city. A fetch that returns no children ends the
 * selection, closes the picker and passes the joined names and the deepest id to the result
 * callback.
 */
package com.dortemex.android.business.base.toolkit

import android.app.Activity
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.R
import com.dortemex.android.business.base.initconfig.BusinessApplicationManager
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.widget.picker.PickerView
import com.dortemex.android.platform.widget.picker.inter.OnPickerClickListener
import com.dortemex.android.platform.widget.picker.model.PickerData
import com.dortemex.android.platform.widget.picker.model.Region
import logging.Logger2

class RegionPickerHelper(var activity: Activity) {
    /**
     * Null until the first non-empty province response, and replaced by a new list on every later
     * level-1 success.
     */
    private var provinces: ArrayList<Region>? = null
    private var resultCallback: ((String, String) -> Unit)? = null
    private var loadingCallback: (() -> Unit)? = null
    private var doneCallback: (() -> Unit)? = null
    /**
     * Keyed by the parent Region object, so lookups depend on Region's equals and hashCode; an
     * entry is overwritten whenever that parent's children are fetched again.
     */
    private var cityMap: HashMap<Region, List<Region>> = HashMap()
    private var districtMap: HashMap<Region, List<Region>> = HashMap()
    val pickerView: PickerView
    val data: PickerData

    init {
        data = PickerData()
        pickerView = PickerView(activity, data)
        // provinces is still null at this point; the level-1 success path hands the loaded list to
        // data again.
        data.setFirstDatas(provinces)
        data.setSecondDatas(cityMap)
        data.setThirdDatas(districtMap)
        pickerView.setOnPickerClickListener(object : OnPickerClickListener {
            override fun onPickerConfirmClick(level: Int) {
                try {
                    if (ObjectUtil.checkNotNull(resultCallback)) {
                        var resultStr = ""
                        var resultId = ""
                        // The name joins every selected region down to the confirmed level, while
                        // the id is only the deepest one: confirming at level 2 with names "A" and
                        // "B" and a second regionID of 7 gives ("AB", "7").
                        resultStr = when (level) {
                            1 -> {
                                pickerView.mFirstRegion.regionName
                            }
                            2 -> {
                                pickerView.mFirstRegion.regionName + pickerView.mSecondRegion.regionName
                            }
                            3 -> {
                                pickerView.mFirstRegion.regionName + pickerView.mSecondRegion.regionName +
                                        pickerView.mThirdRegion.regionName
                            }
                            else -> ""
                        }
                        resultId = when (level) {
                            1 -> {
                                "" + pickerView.mFirstRegion.regionID
                            }
                            2 -> {
                                "" + pickerView.mSecondRegion.regionID
                            }
                            3 -> {
                                "" + pickerView.mThirdRegion.regionID
                            }
                            else -> ""
                        }
                        resultCallback?.invoke(resultStr,
                            resultId)
                        //强制关闭
                    }
                    // Runs even when no result listener is set; an exception thrown above skips it
                    // and leaves the picker open.
                    pickerView.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Stores the clicked region for its level and fetches its children; the success
            // handler later fills the next level's cache entry.
            override fun onPickerItemClick(level: Int, index: Int) {
                try {
                    when (level) {
                        1 -> {
                            // If provinces has not loaded yet, the !! throws, the catch below
                            // swallows it and nothing is selected.
                            pickerView.mFirstRegion = provinces!![index]
                            loadRegions(provinces!![index].provinceId)
                        }
                        2 -> {
                            // Clicks at levels 2 and 3 do nothing until the parent's child list is
                            // cached.
                            if (cityMap[pickerView.mFirstRegion] != null) {
                                pickerView.mSecondRegion = cityMap[pickerView.mFirstRegion]!![index]
                                loadRegions(pickerView.mSecondRegion.provinceId)
                            }
                        }
                        3 -> {
                            if (districtMap[pickerView.mSecondRegion] == null) {
                                return
                            }
                            pickerView.mThirdRegion = districtMap[pickerView.mSecondRegion]!![index]
                            // Children of a district are requested too; an empty answer is what
                            // completes a level-4 selection in the success handler.
                            loadRegions(pickerView.mThirdRegion.provinceId)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Level 1 reuses the cached provinces when present, while levels 2 and 3 always
            // re-fetch the children of the parent selection.
            override fun onPickerLabelClick(level: Int) {
                try {
                    when (level) {
                        1 -> {
                            if (provinces == null) {
                                loadRegions(0)
                            } else {
                                data.setFirstDatas(provinces)
                                pickerView.update(provinces)
                            }
                        }
                        2 -> loadRegions(pickerView.mFirstRegion.provinceId)
                        3 -> loadRegions(pickerView.mSecondRegion.provinceId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        loadRegions(0)
    }

    /**
     * The init call runs before any callback can be registered, so loadingCallback is still null
     * for the first province fetch.
     */
    private fun loadRegions(provinceId: Int) {
        loadingCallback?.invoke()
        val params = HashMap<String, String>()
        params["provinceId"] = provinceId.toString() + ""
        // The endpoint path depends only on the isLanHu flag; both variants share the shop gateway
        // host and send provinceId as a GET parameter.
        THHttpPlatFormRequest.builder(
            null,
            if (BusinessApplicationManager.isLanHu()) AppConfig.getShopGateWayHost() + activity.getString(R.string.business_base_get_province_or_city_list_lan_hu)
            else AppConfig.getShopGateWayHost() + activity.getString(R.string.business_base_get_province_or_city_list)
        )
            .response(object : THHttpPlatFormResponse<JSONObject>() {
                override fun failed(errorCode: Int, errorMessage: String, data: String) {
                    doneCallback?.invoke()
                    Logger2.i("获取不到数据")
                    // Failure steps currentLevel back by one, with level 1 staying put: level 1
                    // redraws the cached provinces, and levels 2 to 4 clear the list with
                    // update(null).
                    when (pickerView.currentLevel) {
                        1 -> {
                            pickerView.currentLevel = 1
                            pickerView.update(provinces)
                        }
                        2 -> {
                            pickerView.currentLevel = 1
                            pickerView.update(null)
                        }
                        3 -> {
                            pickerView.currentLevel = 2
                            pickerView.update(null)
                        }
                        4 -> {
                            pickerView.currentLevel = 3
                            pickerView.update(null)
                        }
                    }
                }

                override fun success(response: JSONObject?) {
                    doneCallback?.invoke()
                    response?.let {
                        val provinceList =
                            JSON.parseArray(JSON.toJSONString(it.getJSONArray("regionList")), Region::class.java)
                        if (provinceList.size > 0) {
                            // The target slot follows the level the view shows when the response
                            // arrives, not the id that was requested.
                            if (pickerView.currentLevel == 1) {
                                provinces = ArrayList()
                                provinces!!.addAll(provinceList)
                                data.setFirstDatas(provinces)
                                // While the picker is closed, the list is only stored and not
                                // redrawn.
                                if (pickerView.isShowing) {
                                    pickerView.update(provinceList)
                                }
                            } else if (pickerView.currentLevel == 2) {
                                pickerView.showLabelTips()
                                val key = pickerView.mFirstRegion
                                cityMap[key] = provinceList
                                pickerView.update(provinceList)
                            } else if (pickerView.currentLevel == 3) {
                                pickerView.showLabelTips()
                                val key = pickerView.mSecondRegion
                                districtMap[key] = provinceList
                                pickerView.update(provinceList)
                            }
                        } else {
                            // An empty child list marks the last selected region as a leaf. Levels
                            // 2 to 4 then close the picker and report the names joined down to
                            // that region with its id: at level 3 with names "A" and "B", the
                            // result is "AB" with the second region's id.
                            var str = ""
                            var id = ""
                            when (pickerView.currentLevel) {
                                // Levels 2, 3 and 4 all dismiss the picker.
                                2 -> {
                                    pickerView.dismiss()
                                    str = pickerView.mFirstRegion.regionName
                                    id = "" + pickerView.mFirstRegion.regionID
                                }
                                3 -> {
                                    pickerView.dismiss()
                                    str =
                                        "" + pickerView.mFirstRegion.regionName + pickerView.mSecondRegion.regionName
                                    id = "" + pickerView.mSecondRegion.regionID
                                }
                                4 -> {
                                    pickerView.dismiss()
                                    str = pickerView.mFirstRegion.regionName +
                                            pickerView.mSecondRegion.regionName + pickerView.mThirdRegion.regionName
                                    id = "" + pickerView.mThirdRegion.regionID
                                }
                            }
                            if (ObjectUtil.checkNotNull(resultCallback)) {
                                resultCallback?.invoke(str, id)
                            }
                        }
                    }
                }
            }).build().get(params)

    }

    fun done(done: () -> Unit) {
        this.doneCallback = done
    }

    fun resultListener(resultListener: (String, String) -> Unit) {
        this.resultCallback = resultListener
    }

    fun showLoading(loading: () -> Unit) {
        this.loadingCallback = loading
    }

    /**
     * Repeated calls while the picker is open do nothing; each fresh show hides the empty view.
     */
    fun show(view: View) {
        if (!pickerView.isShowing) {
            pickerView.show(view)
            pickerView.emptyViewVisibility(View.GONE)
        }
    }
}
