/*
 * Runs a step-by-step form for greeting a customer: a car plate, then a phone owner, then a car,
 * then one or more queue types, then a submit. The plate and phone fields take input only from two
 * custom keyboard popups. Closing the plate popup starts a user lookup by plate. Picking a user
 * starts a car lookup by plate and user id. validateStep is the shared gate: each step number also
 * checks all earlier steps and shows or hides their error labels. Adapter selections,
 * manualPhoneInput and selectedCarPos carry state between the click handlers, the network
 * callbacks and onActivityResult.
 */
package com.dortemex.android.business.welcome.welcoming

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.welcome.R
import com.dortemex.android.business.welcome.arrive.model.ArriveListBayNumberInfoModel
import com.dortemex.android.business.welcome.arrive.model.ArriveShopSimpleInfoModel
import com.dortemex.android.business.welcome.customer.XjCustomerCarInfoActivity
import com.dortemex.android.business.welcome.util.formatPhoneNo
import com.dortemex.android.business.welcome.welcoming.adapter.WelcomeXjCarAdapter
import com.dortemex.android.business.welcome.welcoming.adapter.WelcomeXjQueueAdapter
import com.dortemex.android.business.welcome.welcoming.adapter.WelcomeXjUserAdapter
import com.dortemex.android.business.welcome.welcoming.model.CarInfo
import com.dortemex.android.lib.uikit.button.THButton
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2
import com.dortemex.android.lib.uikit.keyboard.KeyboardPopup
import com.dortemex.android.lib.uikit.keyboard.THKeyboardView
import com.dortemex.android.lib.uikit.keyboard.model.THKeyboardType
import com.dortemex.android.lib.uikit.textview.THTextView
import com.dortemex.android.lib.uikit.toast.THToast
import com.dortemex.android.lib.uikit.toast.Toaster
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import java.util.Locale

/**
 * Opened by route; a welcomeId other than "0" sends the user on to the detail screen instead of
 * the form.
 */
@Route(path = "/welcome/xjWelcome")
class WelcomingXJCustomerActivity : WelcomeBaseActivity() {

	private var userAdapter: WelcomeXjUserAdapter? = null
	private var carAdapter: WelcomeXjCarAdapter? = null
	private var plateKeyboard: KeyboardPopup? = null
	private var phoneKeyboard: KeyboardPopup? = null

	/**
	 * Filled by the router's injection. If it stays null or "0", initData falls back to the
	 * intent's long extra of the same name.
	 */
	@Autowired(name = "welcomeId")
	@JvmField
	var welcomeId: String? = "0"

	/**
	 * True once exactly 8 digits are typed by hand. The submit handler then builds the mobile from
	 * the typed digits instead of taking it from the selected user row.
	 */
	private var manualPhoneInput = false

	private var queueAdapter: WelcomeXjQueueAdapter? = null
	/**
	 * Rebuilt from the queue adapter's chosen items both by validateStep at step 4 and by the
	 * submit handler, so it always reflects the current taps.
	 */
	private var bayNumberTypes= ArrayList<String>()
	/**
	 * Row being edited in the car editor; onActivityResult for request 8888 writes the returned
	 * car back at this index.
	 */
	private var selectedCarPos = -1;

	/**
	 * With no welcomeId, adds a record-list link that first confirms leaving, because the typed
	 * form is not kept.
	 */
	private fun initTitleBar() {
		val titleBarViews = TitleBarViews(findViewById(R.id.view_title_bar_ref))
		titleBarViews.backContainer.visibility = View.VISIBLE
		titleBarViews.backContainer.setOnClickListener {
			showLeaveDialog()
			SensorsDataAutoTrackHelper.trackViewOnClick(it)
		}

		// Same test initData uses to tell a detail view from a new greeting.
		if (welcomeId != null && welcomeId != "0") {
			titleBarViews.titleView.text = "迎客詳情"
		} else {
			titleBarViews.titleView.text = "迎客"
			titleBarViews.tvText.visibility = View.VISIBLE
			titleBarViews.tvText.text = "迎客記錄"
			titleBarViews.tvText.setTextColor(ContextCompat.getColor(this, R.color.gray700))
			titleBarViews.tvText.setOnClickListener {
				THDialogHelper2.showTHDialog(
					this@WelcomingXJCustomerActivity,
					true,
					false,
					"",
					"迎客還未完成，離開後將自動清空已填寫的內容",
					"離開",
					{ dialog, _ ->
						dialog.dismiss()
						startActivity(Intent(this@WelcomingXJCustomerActivity,WelcomingXJRecordListActivity::class.java))
						openTransparent()
					}, "繼續迎客"
				) { dialog, _ -> dialog.dismiss() }
				SensorsDataAutoTrackHelper.trackViewOnClick(it)
			}
		}
		titleBarViews.lineView.visibility = View.GONE
		titleBarViews.rootContainer.setBackgroundColor(
			ContextCompat.getColor(
				this@WelcomingXJCustomerActivity,
				R.color.transparent
			)
		)
		// Marks the status-bar view as the immersive area and sets its text colour; the title
		// background is transparent so it shows through.
		TitleBarHelper.setImmersiveTitleBar(
			this,
			findViewById(R.id.status_bar)
		)
		TitleBarHelper.setStatusBarTextColor(this, false)
	}

	/**
	 * Wires every input section and the submit button, then opens the plate keyboard by itself
	 * after a short delay.
	 */
	private fun initView() {
		// The photo entry is shown or hidden from a remote switch in the callback. The click
		// listener below is attached either way.
		FunctionSwitchManager.getInstance()
			.queryFunctionState("xj_function_code_welcome_v2_take_plate") { isOpen ->
				if (isOpen) {
					findViewById<QMUIRoundFrameLayout>(R.id.fl_take_car_plate_photo).visibility =
						View.VISIBLE
				} else {
					findViewById<QMUIRoundFrameLayout>(R.id.fl_take_car_plate_photo).visibility =
						View.GONE
				}
			}
		// The camera screen returns the recognised plate under "plate"; onActivityResult handles
		// request 9000.
		findViewById<QMUIRoundFrameLayout>(R.id.fl_take_car_plate_photo).setOnClickListener {

			startActivityForResult(Intent(this@WelcomingXJCustomerActivity,WelcomeXjCameraActivity::class.java),9000)
			SensorsDataAutoTrackHelper.trackViewOnClick(it)
		}

		initPlateKeyboard()
		val etPlate = findViewById<AppCompatEditText>(R.id.et_car_plate)
		// Both text fields block the system keyboard, so focus on them never opens it; all typing
		// goes through the KeyboardPopup instances.
		disableSoftInput(etPlate)
		val flCarPlate = findViewById<FrameLayout>(R.id.fl_click_car_plate)
		// Hiding the phone popup first keeps only one popup on screen at a time.
		flCarPlate.setOnClickListener {
			hidePhoneKeyboard()
			showPlateKeyboard()
			SensorsDataAutoTrackHelper.trackViewOnClick(it)
		}
		val etPhone = findViewById<AppCompatEditText>(R.id.et_phone_no)
		disableSoftInput(etPhone)
		findViewById<FrameLayout>(R.id.fl_click_phone_no).setOnClickListener {
			// The phone keyboard opens only once a plate is present; otherwise the plate error
			// label appears.
			if (validateStep(1)) {
				hidePlateKeyboard()
				showPhoneKeyboard()
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(it)
		}

		// Starts with 3 spans; loadBayNumberTypes swaps in a manager with 1 or 2 spans once the
		// types arrive.
		queueAdapter = WelcomeXjQueueAdapter()
		findViewById<RecyclerView>(R.id.rv_queue_type).layoutManager = object : GridLayoutManager(this@WelcomingXJCustomerActivity,3){
			override fun canScrollVertically(): Boolean {
				return false
			}
		}
		findViewById<RecyclerView>(R.id.rv_queue_type).adapter = queueAdapter
		// Each tap flips the item's isDefaultChoose flag, so several queue types can be chosen
		// together.
		queueAdapter?.setOnItemClickListener { _, _, position ->
			val item = queueAdapter?.data?.get(position)
			item?.isDefaultChoose = item?.isDefaultChoose != true
			queueAdapter?.notifyDataSetChanged()
		}

		findViewById<RecyclerView>(R.id.rv_car_type).layoutManager =object : LinearLayoutManager(this@WelcomingXJCustomerActivity) {
			override fun canScrollVertically(): Boolean {
				return false
			}
		}
		carAdapter = WelcomeXjCarAdapter()
		findViewById<RecyclerView>(R.id.rv_car_type)?.adapter = carAdapter
		// Needs a plate and a phone or selected user (step 2) before any car tap counts.
		carAdapter?.setOnItemClickListener { _, _, position ->
			val validateStep = validateStep(2)
			if (!validateStep)
				return@setOnItemClickListener
			// Only when vin, tid and vehicleId are all empty does the tap open the car editor
			// instead of selecting. The row's carPlate is set to the current plate first, so the
			// editor gets it.
			if (carAdapter?.getData()?.get(position)?.vin.isNullOrEmpty() && carAdapter?.getData()
					?.get(position)?.tid.isNullOrEmpty() && carAdapter?.getData()
					?.get(position)?.vehicleId.isNullOrEmpty()
			) {
				selectedCarPos = position
				val carInfo = carAdapter?.getData()?.get(position)
				carInfo?.carPlate = getPlateText()
				val intent = Intent(
					this@WelcomingXJCustomerActivity,
					XjCustomerCarInfoActivity::class.java
				)
				intent.putExtra("car", carInfo)
				startActivityForResult(intent, 8888)
			} else {
				//选中
				carAdapter?.selectPos = position
				carAdapter?.notifyDataSetChanged()
			}
		}
		// The edit button on a row always opens the editor for that row, whatever its ids hold.
		carAdapter?.setOnItemChildClickListener { _, view, position ->
			//编辑车辆
			if(view.id==R.id.tv_edit_car){
				selectedCarPos = position
				val carInfo = carAdapter?.getData()?.get(position)
				carInfo?.carPlate = getPlateText()
				val intent = Intent(
					this@WelcomingXJCustomerActivity,
					XjCustomerCarInfoActivity::class.java
				)
				intent.putExtra("car", carInfo)
				startActivityForResult(intent, 8888)
			}
		}

		findViewById<RecyclerView>(R.id.rv_user_phone).layoutManager =object : LinearLayoutManager(this@WelcomingXJCustomerActivity) {
			override fun canScrollVertically(): Boolean {
				return false
			}
		}
		userAdapter = WelcomeXjUserAdapter()
		findViewById<RecyclerView>(R.id.rv_user_phone).adapter = userAdapter
		// Tapping a user row selects it, or clears it when it is already selected, and leaves
		// manual phone mode.
		userAdapter?.setOnItemClickListener { adapter, view, position ->
			val validateStep = validateStep(1)
			if (!validateStep)
				return@setOnItemClickListener
			//关闭键盘
			hidePhoneKeyboard()
			if (userAdapter?.selectPos == position) {
				userAdapter?.selectPos = -1
			} else {
				userAdapter?.selectPos = position
			}
			userAdapter?.notifyDataSetChanged()
			findViewById<THTextView>(R.id.tv_gou).visibility = View.GONE
			manualPhoneInput = false

			// No user selected means no car list. Otherwise cars are fetched for the plate and the
			// new user; selectPos is read only after the null check.
			if(userAdapter?.selectPos == -1){
				carAdapter?.selectPos = -1
				carAdapter?.getData()?.clear()
				carAdapter?.notifyDataSetChanged()
				findViewById<QMUIRoundFrameLayout>(R.id.fl_add_car).visibility = View.VISIBLE
				findViewById<AppCompatTextView>(R.id.tv_add_car_2).visibility = View.GONE
			}else{
				loadCarInfo(getPlateText(), userAdapter?.getData()?.get(userAdapter!!.selectPos)?.userId)
			}
		}

		// Primary add button, shown when the car list is empty; the result comes back as request
		// 8889 and is appended.
		findViewById<QMUIRoundFrameLayout>(R.id.fl_add_car).setOnClickListener {
			hidePhoneKeyboard()
			val validateStep = validateStep(2)
			if (validateStep) {
				val carInfo = CarInfo()
				carInfo.carPlate = getPlateText()
				val intent = Intent(
					this@WelcomingXJCustomerActivity,
					XjCustomerCarInfoActivity::class.java
				)
				intent.putExtra("car", carInfo)
				startActivityForResult(intent, 8889)
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(it)
		}
		/** 车辆有多辆时,点击新增按钮 **/
		findViewById<AppCompatTextView>(R.id.tv_add_car_2).setOnClickListener {
			hidePhoneKeyboard()
			val validateStep = validateStep(2)
			if(validateStep){
				val carInfo = CarInfo()
				carInfo.carPlate = getPlateText()
				val intent = Intent(
					this@WelcomingXJCustomerActivity,
					XjCustomerCarInfoActivity::class.java
				)
				intent.putExtra("car", carInfo)
				startActivityForResult(intent, 8889)
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(it)
		}
		// validateStep(4) marks every failing section at once. The checks that follow stop the
		// submit on the same conditions and gather the values to send.
		findViewById<THButton>(R.id.tb_sure).setOnClickListener {
			hideKeyBoard()
			val validateStep = validateStep(4)
			if (!validateStep){
				SensorsDataAutoTrackHelper.trackViewOnClick(it)
				return@setOnClickListener
			}
			var userId: String? = null
			var mobile: String? = null
			// Typed numbers must have exactly 8 digits once spaces are removed. They are sent with
			// "852" in front and an empty userId.
			if (manualPhoneInput) {
				if (getPhoneNo().length != 8) {
					SensorsDataAutoTrackHelper.trackViewOnClick(it)
					return@setOnClickListener
				}
				mobile = "852" + getPhoneNo()
				userId = ""
			} else {
				if (userAdapter?.selectPos == -1) {
					SensorsDataAutoTrackHelper.trackViewOnClick(it)
					return@setOnClickListener
				} else {
					mobile = userAdapter?.getData()?.get(userAdapter!!.selectPos)?.mobile
					userId = userAdapter?.getData()?.get(userAdapter!!.selectPos)?.userId
				}
			}
			if (carAdapter?.selectPos == -1) {
				SensorsDataAutoTrackHelper.trackViewOnClick(it)
				return@setOnClickListener
			}
			// Only queue items flagged isDefaultChoose are sent. For example, two chosen out of
			// three gives a list of their two bayNumberType values.
			bayNumberTypes.clear()
			queueAdapter?.data?.forEach {
				if(it.isDefaultChoose)
					bayNumberTypes.add(it.bayNumberType)
			}
			if(ObjectUtil.checkNull(bayNumberTypes)){
				SensorsDataAutoTrackHelper.trackViewOnClick(it)
				return@setOnClickListener
			}
			val carInfo = carAdapter?.getData()?.get(carAdapter!!.selectPos)
			submitWelcome(bayNumberTypes,carInfo,userId,mobile)
			SensorsDataAutoTrackHelper.trackViewOnClick(it)
		}

		// Posting waits until after onCreate returns. The plate area's click then opens the plate
		// popup over the laid-out field.
		flCarPlate.postDelayed({
			//显示键盘
			findViewById<AppCompatEditText>(R.id.et_car_plate).requestFocus()
			flCarPlate.performClick()
		}, 200)
	}

	/**
	 * Decides between forwarding to the detail screen and starting a new greeting.
	 */
	private fun initData() {
		// An intent extra missing or 0 gives "0" again, which counts as a new greeting.
		if (welcomeId == null || welcomeId == "0") {
			welcomeId = intent.getLongExtra("welcomeId", 0L).toString()
		}
		try {
			// toLong throws on a non-numeric id; the catch then treats the screen as a new
			// greeting and loads queue types.
			if (welcomeId != null && welcomeId != "0") {
				// 查看迎宾详情
				startActivity(
					Intent(
						this@WelcomingXJCustomerActivity,
						WelcomingXJCustomerDetailActivity::class.java
					).apply {
						putExtra("welcomeId", welcomeId?.toLong())
					}
				)
				finish()
			} else {
				//查看接车方式
				loadBayNumberTypes()
			}
		} catch (e: Exception) {
			loadBayNumberTypes()
		}
	}



	/**
	 * Request codes 8888 (edit a row), 8889 (add a car) and 9000 (plate photo) are the ones
	 * started in initView. Any other code and any result that is not RESULT_OK are ignored.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		when (requestCode) {
			// The edited car replaces the row at selectedCarPos. validateStep(3) then refreshes
			// the error labels up to the car step.
			8888 -> {
				if (resultCode == Activity.RESULT_OK) {
					val carInfo = data?.extras?.get("car") as CarInfo?
					carAdapter?.getData()?.set(selectedCarPos, carInfo)
					carAdapter?.notifyDataSetChanged()
					validateStep(3)
				}
			}
			8889 -> {
				if (resultCode == Activity.RESULT_OK) {
					val carInfo = data?.extras?.get("car") as CarInfo?
					carAdapter?.getData()?.add(carInfo)
					// A new car becomes the selected row. For example, with 2 cars listed, the
					// added one lands at index 2 and selectPos becomes 2.
					carAdapter?.selectPos = carAdapter?.getData()?.size!! - 1
					carAdapter?.notifyDataSetChanged()
					findViewById<QMUIRoundFrameLayout>(R.id.fl_add_car).visibility = View.GONE
					findViewById<AppCompatTextView>(R.id.tv_add_car_2).visibility = View.VISIBLE
					validateStep(3)
				}
			}
			// Sets the field text from the photo result. Unlike closing the plate keyboard, this
			// path does not start loadUsersByPlate.
			9000 -> {
				if (resultCode == Activity.RESULT_OK) {
					val plate = data?.extras?.getString("plate")
					plate?.let {
						findViewById<AppCompatEditText>(R.id.et_car_plate).setText(
							formatPhoneNo(it))
						validateStep(0)
					}
				}
			}

		}
	}

	/**
	 * Both the title back button and the hardware back key route here, so leaving always asks
	 * first.
	 */
	private fun showLeaveDialog() {
		THDialogHelper2.showTHDialog(
			this@WelcomingXJCustomerActivity,
			true,
			false,
			"",
			"迎客還未完成，離開後將自動清空已填寫的內容",
			"離開",
			{ dialog, _ ->
				dialog.dismiss()
				finishTransparent()
			}, "繼續迎客"
		) { dialog, _ -> dialog.dismiss() }
	}

	/**
	 * Steps build on each other: 0 returns true and touches no labels; 1 checks the plate; 2 adds
	 * the phone or the user choice; 3 adds the car choice; any higher number adds the queue types.
	 * Every label checked is shown or hidden as a side effect, and valid keeps collecting failures
	 * rather than stopping at the first.
	 */
	private fun validateStep(step: Int): Boolean {
		if (step == 0)
			return true
		var valid = true
		if (TextUtils.isEmpty(getPlateText())) {
			findViewById<THTextView>(R.id.tv_car_plate_error).visibility = View.VISIBLE
			valid = false
		} else {
			findViewById<THTextView>(R.id.tv_car_plate_error).visibility = View.GONE
		}
		if (step == 1)
			return valid
		// In manual mode the typed digit count is judged; otherwise a user row must be selected.
		if (manualPhoneInput) {
			if (getPhoneNo().length != 8) {
				findViewById<THTextView>(R.id.tv_phone_no_error).visibility = View.VISIBLE
				valid = false
			} else {
				findViewById<THTextView>(R.id.tv_phone_no_error).visibility = View.GONE
			}
		} else {
			if (userAdapter?.selectPos == -1) {
				findViewById<THTextView>(R.id.tv_phone_no_error).visibility = View.VISIBLE
				valid = false
			} else {
				findViewById<THTextView>(R.id.tv_phone_no_error).visibility = View.GONE
			}
		}
		if (step == 2)
			return valid
		if (carAdapter?.selectPos == -1) {
			findViewById<THTextView>(R.id.tv_car_type_error).visibility = View.VISIBLE
			valid = false
		} else {
			findViewById<THTextView>(R.id.tv_car_type_error).visibility = View.GONE
		}
		if (step == 3) {
			return valid
		}
		// Refills the shared list as it checks it, so a later reader gets the current choices.
		bayNumberTypes.clear()
		queueAdapter?.data?.forEach {
			if(it.isDefaultChoose)
				bayNumberTypes.add(it.bayNumberType)
		}
		if(ObjectUtil.checkNull(bayNumberTypes)){
			findViewById<THTextView>(R.id.tv_queue_type_error).visibility = View.VISIBLE
			valid = false
		}else{
			findViewById<THTextView>(R.id.tv_queue_type_error).visibility = View.GONE
		}
		return valid
	}

	/**
	 * 获得用户输入的车牌号码
	 */
	private fun getPlateText() =
		findViewById<AppCompatEditText>(R.id.et_car_plate).text.toString().replace(" ", "")

	/**
	 * 获得用户输入的手机号码
	 */
	private fun getPhoneNo() =
		findViewById<AppCompatEditText>(R.id.et_phone_no).text.toString().replace(" ", "")

	/**
	 * 显示车牌键盘
	 */
	private fun showPlateKeyboard() {
		// Focus comes first, so the field is marked active even when the popup is already showing.
		findViewById<AppCompatEditText>(R.id.et_car_plate).requestFocus()
		// When plateKeyboard is null, the safe calls below do nothing; initPlateKeyboard runs
		// first in initView so it is normally set.
		if (!isFinishing && (plateKeyboard == null || plateKeyboard?.isShowing == false)) {
			plateKeyboard?.setKeyboardType(THKeyboardType.KEYBOARD_VIN)
			plateKeyboard?.showAtLocation(
				findViewById<AppCompatEditText>(R.id.et_car_plate),
				Gravity.BOTTOM,
				0,
				0
			)
		}
	}

	/**
	 * 车牌输入法初始化
	 */
	private fun initPlateKeyboard() {
		// Built once. Its dismiss listener drives the user lookup, so any way the popup closes can
		// start a search.
		if (plateKeyboard == null) {
			plateKeyboard = KeyboardPopup(this, object : THKeyboardView.KeyboardSelectListener {
				// Each key adds a space before it when the text does not already end in one, then
				// a trailing space. For example, "" then "A" gives "A ", then "B" gives "A B ".
				// getPlateText strips spaces, giving "AB".
				override fun onSelect(view: View?, data: String?) {
					val etPlate = findViewById<AppCompatEditText>(R.id.et_car_plate)
					val editable: Editable = etPlate.editableText
					// The 19 limit counts the spaces too and is checked before appending, so no
					// key is added once the field holds 19 or more characters.
					if (etPlate.text.toString().length < 19) {
						if (etPlate.text.toString().isNotEmpty() && !TextUtils.equals(
								editable[etPlate.text.toString().length - 1].toString(),
								" "
							)
						) {
							editable.append(" ")
						}
						editable.append(data)

						if (etPlate.text.toString().length < 19) {
							editable.append(" ")
						}
					}
				}

				// Removes the last character, then one more if the new last one is a space. For
				// example, "A B " becomes "A B" on one press, and "A" on the next.
				override fun onDelete(view: View?) {
					val etPlate = findViewById<AppCompatEditText>(R.id.et_car_plate)
					if (etPlate.text.toString().length - 1 >= 0) {
						val editable = etPlate.editableText
						editable.delete(etPlate.text.toString().length - 1, etPlate.text.toString().length)
						if (etPlate.text.toString().length - 1 >= 0 && TextUtils.equals(editable[etPlate.text.toString().length - 1].toString(),
								" ")) {
							editable.delete(etPlate.text.toString().length - 1, etPlate.text.toString().length)
						}
					}
				}

				override fun onClear(view: View?) {
					findViewById<AppCompatEditText>(R.id.et_car_plate).setText("")
				}

				// The popup closes only when the plate is not empty, so confirming an empty field
				// keeps it open and shows the error.
				override fun onConfirm(view: View?) {
					val valid = validateStep(1)
					if (valid) {
						hidePlateKeyboard()
					}
				}

				override fun onClose(view: View?) {
					hidePlateKeyboard()
				}
			}).apply {
				// Fires on every dismiss, whether by confirm, close, or hidePlateKeyboard being
				// called from other handlers.
				setOnDismissListener {
					onPlateConfirm()
				}
			}
		}
	}

	/**
	 * An empty plate starts no lookup. The hide call afterwards only clears focus, since the popup
	 * is already closing.
	 */
	private fun onPlateConfirm() {
		if (TextUtils.isEmpty(getPlateText()))
			return
		// 根据车牌号查询用户
		loadUsersByPlate(getPlateText())
		hidePlateKeyboard()
	}

	/**
	 * show手机号输入法
	 */
	private fun showPhoneKeyboard() {
		// Built lazily on first use with the number keyboard; later calls reuse the same popup.
		if (phoneKeyboard == null) {
			phoneKeyboard = KeyboardPopup(this@WelcomingXJCustomerActivity,
				object : THKeyboardView.KeyboardSelectListener {
					// Same spacing rules as the plate keyboard, with a 15-character limit.
					// Reaching 8 digits switches to manual mode at once: the user and car choices
					// are cleared and the primary add button returns.
					override fun onSelect(view: View?, data: String?) {
						val etPhone = findViewById<AppCompatEditText>(R.id.et_phone_no)
						val editable: Editable = etPhone.editableText
						if (etPhone.text.toString().length < 15) {
							if (etPhone.text.toString().isNotEmpty() && !TextUtils.equals(
									editable[etPhone.text.toString().length - 1].toString(),
									" "
								)
							) {
								editable.append(" ")
							}
							editable.append(data)

							if (etPhone.text.toString().length < 15) {
								editable.append(" ")
							}
						}
						// The check runs after every key, so each further key while exactly 8
						// digits are present repeats the reset.
						if (getPhoneNo().length == 8) {
							//清理选中用户
							manualPhoneInput = true
							findViewById<THTextView>(R.id.tv_gou).visibility = View.VISIBLE
							userAdapter?.selectPos = -1
							userAdapter?.notifyDataSetChanged()

							carAdapter?.selectPos = -1
							carAdapter?.getData()?.clear()
							carAdapter?.notifyDataSetChanged()
							findViewById<QMUIRoundFrameLayout>(R.id.fl_add_car).visibility =
								View.VISIBLE
							findViewById<AppCompatTextView>(R.id.tv_add_car_2).visibility =
								View.GONE
							validateStep(2)
						}
					}

					// Falling below 8 digits hides the tv_gou mark, but manualPhoneInput stays as
					// it was.
					override fun onDelete(view: View?) {
						val etPhone = findViewById<AppCompatEditText>(R.id.et_phone_no)
						if (etPhone.text.toString().length - 1 >= 0) {
							val editable = etPhone.editableText
							editable.delete(etPhone.text.toString().length - 1,
								etPhone.text.toString().length)
							if (etPhone.text.toString().length - 1 >= 0 && TextUtils.equals(
									editable[etPhone.text.toString().length - 1].toString(),
									" "
								)
							) {
								editable.delete(etPhone.text.toString().length - 1,
									etPhone.text.toString().length)
							}
						}
						if (getPhoneNo().length < 8) {
							findViewById<THTextView>(R.id.tv_gou).visibility = View.GONE
						}
					}

					override fun onClear(view: View?) {

					}

					// Confirming with exactly 8 digits enters manual mode. The popup closes
					// whether or not the number is valid, and validateStep(2) shows the phone
					// error if it is not.
					override fun onConfirm(view: View?) {
						if (getPhoneNo().length == 8) {
							//清理选中用户
							manualPhoneInput = true
							findViewById<THTextView>(R.id.tv_gou).visibility = View.VISIBLE
							userAdapter?.selectPos = -1
							userAdapter?.notifyDataSetChanged()

							carAdapter?.selectPos = -1
							carAdapter?.getData()?.clear()
							carAdapter?.notifyDataSetChanged()
							findViewById<QMUIRoundFrameLayout>(R.id.fl_add_car).visibility =
								View.VISIBLE
							findViewById<AppCompatTextView>(R.id.tv_add_car_2).visibility =
								View.GONE
						} else {
							findViewById<THTextView>(R.id.tv_gou).visibility = View.GONE
						}
						//校验手机号码格式
						validateStep(2)
						hidePhoneKeyboard()
					}

					override fun onClose(view: View?) {
						hidePhoneKeyboard()
					}
				})
		}
		// Opening the phone keyboard always drops any selected user, so typing and a list choice
		// do not both stay active.
		userAdapter?.selectPos = -1
		userAdapter?.notifyDataSetChanged()
		try {
			val etPhone = findViewById<AppCompatEditText>(R.id.et_phone_no)
			etPhone.requestFocus()
			// Showing is wrapped in a try; a failure is printed and reported to the usability
			// tracker when that service is registered.
			if (!isFinishing && (phoneKeyboard == null || phoneKeyboard?.isShowing == false)) {
				phoneKeyboard?.setKeyboardType(THKeyboardType.KEYBOARD_NUMBER)
				phoneKeyboard?.showAtLocation(
					etPhone,
					Gravity.BOTTOM,
					0,
					0
				)
			}
		}catch (e:Exception){
			e.printStackTrace()
			if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null){
				THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e,"")
			}
		}

	}

	/**
	 * Safe to call when the popup was never built or is already hidden; focus is cleared either
	 * way.
	 */
	private fun hidePhoneKeyboard() {
		findViewById<AppCompatEditText>(R.id.et_phone_no).clearFocus()
		if (phoneKeyboard != null && phoneKeyboard!!.isShowing) {
			phoneKeyboard?.dismiss()
		}
	}

	private fun hidePlateKeyboard() {
		findViewById<AppCompatEditText>(R.id.et_car_plate).clearFocus()
		if (plateKeyboard != null && plateKeyboard!!.isShowing) {
			plateKeyboard?.dismiss()
		}
	}

	/**
	 * Popups are dismissed before super.onDestroy, so none stays attached to a closing window.
	 */
	override fun onDestroy() {
		hideKeyBoard()
		super.onDestroy()
	}

	/**
	 * Errors while hiding are reported the same way as in showPhoneKeyboard rather than thrown.
	 */
	private fun hideKeyBoard() {
		try {
			hidePhoneKeyboard()
			hidePlateKeyboard()
		}catch (e:Exception){
			e.printStackTrace()
			if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null){
				THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e,"")
			}
		}
	}

	/**
	 * Back is consumed and replaced by the leave dialog; other keys keep the default handling.
	 */
	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showLeaveDialog()
			return true
		}
		return super.onKeyDown(keyCode, event)
	}
	/**
	 * 接车方式
	 */
	private fun loadBayNumberTypes(){
		// Fetches the queue types on start; a failure only shows a toast, leaving the list empty.
		THHttpPlatFormRequest.builder(
			this@WelcomingXJCustomerActivity,
			getApi(AppConfig.getShopGateWayHost(), R.string.business_welcome_get_bay_number_type)
		).response(object :
			THHttpPlatFormResponse<List<ArriveListBayNumberInfoModel>>() {
			override fun failed(code: Int, message: String?, detail: String?) {
				showToast(message)
			}

			override fun success(obj: List<ArriveListBayNumberInfoModel>?) {
				// Spans follow the count: 1 item gives 1, 2 items give 2, 5 items still give 2,
				// and null or empty gives 2. The adapter gets the same value, so its items can
				// size to the grid.
				val spanCount = if (obj == null || obj.isEmpty()) 2 else if (obj.size <= 2) obj.size else 2
				findViewById<RecyclerView>(R.id.rv_queue_type).layoutManager = object : GridLayoutManager(this@WelcomingXJCustomerActivity,spanCount){
					override fun canScrollVertically(): Boolean {
						return false
					}
				}
				queueAdapter?.spanCount =spanCount
				queueAdapter?.setNewData(obj)
			}
		})
			.build().get()
	}

	/**
	 * 根据车牌号加载用户userid
	 */
	private fun loadUsersByPlate(carPlate: String) {
		// The plate is sent in upper case using the default locale; the reply lists the users
		// linked to it.
		THHttpPlatFormRequest.builder(
			this,
			getApi(
				AppConfig.getShopGateWayHost(),
				R.string.business_welcome_mobile_by_car_plate
			)
		)
			.params(mapOf("carPlate" to carPlate.uppercase(Locale.getDefault())))
			.response(object :
				THHttpPlatFormResponse<List<ArriveShopSimpleInfoModel>>() {
				// Any failure empties both lists and shows the primary add-car button, so no
				// earlier selection survives.
				override fun failed(code: Int, message: String?, detail: String?) {
					showToast(message)
					userAdapter?.selectPos = -1
					userAdapter?.data?.clear()
					userAdapter?.notifyDataSetChanged()

					carAdapter?.selectPos = -1
					carAdapter?.data?.clear()
					carAdapter?.notifyDataSetChanged()
					findViewById<QMUIRoundFrameLayout>(R.id.fl_add_car).visibility = View.VISIBLE
					findViewById<AppCompatTextView>(R.id.tv_add_car_2).visibility = View.GONE
				}

				override fun success(obj: List<ArriveShopSimpleInfoModel>?) {
					// With matches, the first user is preselected and its cars are fetched at
					// once. selectPos is set before setNewData, so the first rebind already shows
					// the choice.
					if(ObjectUtil.checkNotNull(obj)){
						//显示select first
						userAdapter?.selectPos = 0
						userAdapter?.setNewData(obj)
						manualPhoneInput = false
						findViewById<THTextView>(R.id.tv_gou).visibility = View.GONE

						loadCarInfo(getPlateText(), userAdapter?.getData()?.get(userAdapter!!.selectPos)?.userId)
					}else{
						// With no match, the phone keyboard opens so a number can be typed by
						// hand.
						userAdapter?.selectPos = -1
						userAdapter?.setNewData(obj)
						showPhoneKeyboard()

						carAdapter?.selectPos = -1
						carAdapter?.getData()?.clear()
						carAdapter?.notifyDataSetChanged()
						findViewById<QMUIRoundFrameLayout>(R.id.fl_add_car).visibility = View.VISIBLE
						findViewById<AppCompatTextView>(R.id.tv_add_car_2).visibility = View.GONE
					}
				}
			})
			.build().get()
	}

	/**
	 * 根据车牌号和用户id查询车辆信息
	 */
	private fun loadCarInfo(carPlate: String, userId: String?) {
		// Sends the plate in upper case and the user id, which may be null, to get the cars for
		// that pair.
		THHttpPlatFormRequest.builder(
			this,
			getApi(
				AppConfig.getShopGateWayHost(),
				R.string.business_welcome_car_info_by_user
			)
		)
			.params(mapOf("carPlate" to carPlate.uppercase(Locale.getDefault()), "userId" to userId))
			.response(object :
				THHttpPlatFormResponse<List<CarInfo>>() {
				override fun failed(code: Int, message: String?, detail: String?) {
					showToast(message)
					carAdapter?.selectPos = -1
					carAdapter?.data?.clear()
					carAdapter?.notifyDataSetChanged()
					findViewById<QMUIRoundFrameLayout>(R.id.fl_add_car).visibility = View.VISIBLE
					findViewById<AppCompatTextView>(R.id.tv_add_car_2).visibility = View.GONE
				}

				override fun success(obj: List<CarInfo>?) {

					// An empty reply keeps the primary add button; a non-empty one switches to the
					// secondary add link.
					if(ObjectUtil.checkNull(obj)){
						findViewById<QMUIRoundFrameLayout>(R.id.fl_add_car).visibility = View.VISIBLE
						findViewById<AppCompatTextView>(R.id.tv_add_car_2).visibility = View.GONE
						carAdapter?.selectPos = -1
					}else{
						findViewById<QMUIRoundFrameLayout>(R.id.fl_add_car).visibility = View.GONE
						findViewById<AppCompatTextView>(R.id.tv_add_car_2).visibility = View.VISIBLE
						//当车牌号车主信息不完整的时候需选车
						if(TextUtils.isEmpty(obj?.get(0)?.vin)|| TextUtils.isEmpty(obj?.get(0)?.tid) || TextUtils.isEmpty(obj?.get(0)?.vehicleId)){
							carAdapter?.selectPos = -1
						}else{
							//展示选中车辆
							carAdapter?.selectPos = 0
							validateStep(3)
						}
					}
					carAdapter?.setNewData(obj)
				}
			})
			.build().get()
	}

	/**
	 * 提交迎宾
	 */
	private fun submitWelcome(bayNumberTypeList:List<String?>?,carInfo:CarInfo?,userId:String?,userTel:String?){
		// The body holds four keys: the chosen queue types, the car object, the userId ("" in
		// manual mode) and the mobile.
		val map = JSONObject()
		map["bayNumberTypeList"]=bayNumberTypeList
		map["carInfo"]=carInfo
		map["userId"]=userId
		map["userTel"]=userTel
		THHttpPlatFormRequest.builder(
			this@WelcomingXJCustomerActivity,
			getApi(
				AppConfig.getShopGateWayHost(), R.string.business_welcome_create_welcome
			)
		)
			.response(object :
				THHttpPlatFormResponse<JSONObject>() {

				override fun failed(code: Int, message: String?, detail: String?) {
					THToast.getInstance().showFailIconTHToast(
						this@WelcomingXJCustomerActivity,
						message
					)
				}

				// The new id from the reply goes to the record list, and this screen finishes so
				// it cannot be returned to.
				override fun success(obj: JSONObject?) {
					val newWelcomeId = obj?.getLong("welcomeId")
					showSuccessToast("迎客成功")
					//去迎宾记录
					startActivity(Intent(
						this@WelcomingXJCustomerActivity,
						WelcomingXJRecordListActivity::class.java
					).apply {
						putExtra("welcomeId",newWelcomeId)
					})
					openTransparent()
					finish()
				}
			})
			.build()
			.postBody(map)
	}
	/** 屏蔽系统键盘 */
	private fun disableSoftInput(editText: EditText?) {
		try {
			// Calls setShowSoftInputOnFocus(false) by reflection; a failure is printed and
			// reported, and the field keeps its default keyboard behaviour.
			val clazz = EditText::class.java
			val method =
				clazz.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
			method.isAccessible = true
			method.invoke(editText, false)
		} catch (e: Exception) {
			e.printStackTrace()
			if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null){
				THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e,"")
			}
		}
	}

	/**
	 * Success toast with a check icon, used after a greeting is created.
	 */
	private fun showSuccessToast(message: String) {
		Toaster.builder(this, message)
			.toastIcon(resources.getString(com.dortemex.android.lib.uikit.R.string.uikit_icon_mianxing_gouxuan))
			.useToastFrame(true)
			.build()
			.show()
	}

	/**
	 * The layout must be set before any findViewById.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.business_welcome_activity_welcoming_xj_customer)
		// initTitleBar and initData both read welcomeId, so they follow this call.
		RouterHelper.inject(this)
		initTitleBar()
		initView()
		initData()
	}
}
