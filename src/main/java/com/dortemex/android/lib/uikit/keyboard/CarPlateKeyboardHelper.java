/*
 * Shows a bottom popup where the user checks and corrects a recognized car plate. For the "CN"
 * type it shows seven or eight separate character slots, and for other types, such as "HK" and
 * "MO", it shows one spaced text line. showKeyboard inflates the layout, stores the views in
 * static fields and wires the click and keyboard callbacks. Those handlers move plateIndex, then
 * call refreshPlateStyles to redraw the slots and updateKeyboardType to choose the key set. All
 * state is static, so each call replaces the previous views, callback and selection, and the
 * result leaves through sureCarPlate or reTakePhoto.
 */
package com.dortemex.android.lib.uikit.keyboard;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.photo.PhotoConfirmListener;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.choosebutton.THRadioView;
import com.dortemex.android.lib.uikit.keyboard.model.THKeyboardType;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;

/**
 * - 车牌键盘输出
 *
 * @tuhu.java.library.description - 车牌键盘输出
 */
public class CarPlateKeyboardHelper {

    /**
     * Slot views in input order, so plateViews[plateIndex] is the slot being edited: index 0 is
     * the province slot, 1 to 6 are the plate slots and 7 is the battery slot. The array is
     * rebuilt on each showKeyboard call.
     */
    private static THTextView[] plateViews;
    private static THKeyboardView keyboardView;
    private static THTextView provinceView;
    //车牌号
    private static THTextView plateView1, plateView2, plateView3, plateView4, plateView5, plateView6, batteryView, hkMoPlateText, cursorView;
    private static LinearLayout chPlateLayout, hkMoPlateLayout, hkMoInputLayout;
    //车牌类型
    private static String plateType = "CN";
    private static THRadioView hkRadio, moRadio;
    /**
     * Selected slot index, where -1 means no slot is selected and 0 to 7 follow the plateViews
     * order. In non-CN mode it only decides whether updateKeyboardType applies a key set.
     */
    private static int plateIndex;
    /**
     * Kept static so the anonymous handlers read whichever listener the latest showKeyboard call
     * stored.
     */
    private static PhotoConfirmListener callback;
    private static String logTag = "THCarPlateKeyboardHelper";

    /**
     * Adds a space and then the key, so typing A then B on an empty line gives " A B". The leading
     * space does not reach the output because the sure button strips all whitespace.
     */
    private static void appendHkMoText(String key) {
        StringBuilder builder = new StringBuilder(hkMoPlateText.getText().toString())
                .append(" ")
                .append(key);
        hkMoPlateText.setText(builder.toString());
    }

    /**
     * For "CN", slots 1 to 7 get the car plate keyboard with {"I"} as the extra key array, while
     * slot 0 and -1 keep the province keyboard with no extra keys. Every other plate type gets the
     * VIN keyboard with {"I", "Q", "O"}.
     */
    private static void updateKeyboardType() {
        THKeyboardType type = THKeyboardType.KEYBOARD_PROVINCE;
        String[] keys = null;
        if (TextUtils.equals(plateType, "CN")) {
            if (plateIndex == 1) {
                type = THKeyboardType.KEYBOARD_CARPLATE;
                keys = new String[]{"I"};
            } else if (plateIndex == 2) {
                type = THKeyboardType.KEYBOARD_CARPLATE;
                keys = new String[]{"I"};
            } else if (plateIndex == 3) {
                type = THKeyboardType.KEYBOARD_CARPLATE;
                keys = new String[]{"I"};
            } else if (plateIndex == 4) {
                type = THKeyboardType.KEYBOARD_CARPLATE;
                keys = new String[]{"I"};
            } else if (plateIndex == 5) {
                type = THKeyboardType.KEYBOARD_CARPLATE;
                keys = new String[]{"I"};
            } else if (plateIndex == 6) {
                type = THKeyboardType.KEYBOARD_CARPLATE;
                keys = new String[]{"I"};
            } else if (plateIndex == 7) {
                type = THKeyboardType.KEYBOARD_CARPLATE;
                keys = new String[]{"I"};
            } else {
                keys = null;
            }
        } else {
            type = THKeyboardType.KEYBOARD_VIN;
            keys = new String[]{"I", "Q", "O"};
        }

        // With plateIndex at -1 nothing is applied, so the keyboard keeps its current type and
        // visibility. The handlers that deselect a slot hide the keyboard themselves.
        if (keyboardView != null && plateIndex > -1) {
            keyboardView.setVisibility(View.VISIBLE);
            keyboardView.setKeyboardType(type, keys);
        }
    }

    /**
     * Loads an initial plate for the current plateType and switches which of the two layouts is
     * visible.
     */
    private static void fillPlate(String carPlate) {
        if (TextUtils.equals(plateType, "CN")) {
            chPlateLayout.setVisibility(View.VISIBLE);
            hkMoPlateLayout.setVisibility(View.GONE);
            // A null plate, or one shorter than 7 characters, leaves every slot as inflated.
            // Characters 0 to 6 go to the province slot and the six plate slots, and only a plate
            // of exactly 8 characters fills the battery slot.
            if (carPlate != null && carPlate.length() >= 7
                    && provinceView != null && plateView1 != null && plateView2 != null && plateView3 != null && plateView4 != null && plateView5 != null && plateView6 != null) {
                provinceView.setText(String.valueOf(carPlate.charAt(0)));
                plateView1.setText(String.valueOf(carPlate.charAt(1)));
                plateView2.setText(String.valueOf(carPlate.charAt(2)));
                plateView3.setText(String.valueOf(carPlate.charAt(3)));
                plateView4.setText(String.valueOf(carPlate.charAt(4)));
                plateView5.setText(String.valueOf(carPlate.charAt(5)));
                plateView6.setText(String.valueOf(carPlate.charAt(6)));
                if (carPlate.length() == 8) {
                    batteryView.setText(String.valueOf(carPlate.charAt(7)));
                }
            }
        } else {
            chPlateLayout.setVisibility(View.GONE);
            hkMoPlateLayout.setVisibility(View.VISIBLE);
            if (hkRadio != null) {
                // Only a type equal to "HK" or "MO" selects a radio; for any other non-CN type
                // both radios stay unselected.
                hkRadio.setButtonSelected(TextUtils.equals("HK", plateType));
            }
            if (moRadio != null) {
                moRadio.setButtonSelected(TextUtils.equals("MO", plateType));
            }
            // Separates characters with single spaces and adds none at the end, e.g. "AB12"
            // becomes "A B 1 2". This matches the two-character step that deleteHkMoChar removes.
            if (carPlate != null) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < carPlate.length(); i++) {
                    builder.append(carPlate.charAt(i));
                    if (i != carPlate.length() - 1) {
                        builder.append(" ");
                    }
                }
                hkMoPlateText.setText(builder.toString());
            }
        }
    }

    /**
     * Removes the last two characters, which are one key and its separator: "A B" becomes "A", and
     * " A" from appendHkMoText becomes empty. Text of length 0 or 1 is simply cleared.
     */
    private static void deleteHkMoChar() {
        StringBuilder builder = new StringBuilder(hkMoPlateText.getText().toString());
        if (builder.length() > 1) {
            builder.delete(builder.length() - 2, builder.length());
            hkMoPlateText.setText(builder.toString());
        } else {
            hkMoPlateText.setText("");
        }

    }

    /**
     * Empties every slot and the HK/MO line and puts the placeholder label back into the battery
     * slot. Nothing happens unless the province slot and all six plate slots are bound.
     */
    private static void clearPlate() {
        if (provinceView != null && plateView1 != null && plateView2 != null && plateView3 != null && plateView4 != null && plateView5 != null && plateView6 != null) {
            provinceView.setText("");
            plateView1.setText("");
            plateView2.setText("");
            plateView3.setText("");
            plateView4.setText("");
            plateView5.setText("");
            plateView6.setText("");
            batteryView.setText("新能源");
            hkMoPlateText.setText("");
        }
    }

    /**
     * Redraws every slot for the current plateIndex and returns early when there is no activity.
     * Unbound slots are skipped, and the drawables are loaded again from resources on every call.
     */
    private static void refreshPlateStyles(Activity activity) {
        if (activity == null) {
            return;
        }
        Drawable selectDraw = activity.getResources().getDrawable(R.drawable.uikit_car_plate_select_bg);
        Drawable unSelectDraw = activity.getResources().getDrawable(R.drawable.uikit_bg_gray50_radius_4dp);
        Drawable batteryUnSelectDraw = activity.getResources().getDrawable(R.drawable.uikit_car_plate_new_battery_bg);
        Drawable batteryInputDraw = activity.getResources().getDrawable(R.drawable.uikit_car_plate_battery_bg);
        Drawable batterySelectDraw = activity.getResources().getDrawable(R.drawable.uikit_car_plate_battery_select_bg);

        if (provinceView != null) {
            styleSlot(activity, provinceView, selectDraw, unSelectDraw, 0);
        }
        if (plateView1 != null) {
            styleSlot(activity, plateView1, selectDraw, unSelectDraw, 1);
        }
        if (plateView2 != null) {
            styleSlot(activity, plateView2, selectDraw, unSelectDraw, 2);
        }
        if (plateView3 != null) {
            styleSlot(activity, plateView3, selectDraw, unSelectDraw, 3);
        }
        if (plateView4 != null) {
            styleSlot(activity, plateView4, selectDraw, unSelectDraw, 4);
        }
        if (plateView5 != null) {
            styleSlot(activity, plateView5, selectDraw, unSelectDraw, 5);
        }
        if (plateView6 != null) {
            styleSlot(activity, plateView6, selectDraw, unSelectDraw, 6);
        }
        if (batteryView != null) {
            // When selected, the battery slot gets the select background and shows "|" as a cursor
            // if it is empty. When unselected, a leftover "|" is cleared and the background shows
            // whether the slot holds input.
            if (plateIndex == 7) {
                batteryView.setBackground(batterySelectDraw);
                batteryView.setText(batteryView.getText().toString().length() > 0 && !batteryView.getText().toString().equals("|")? batteryView.getText().toString() : "|" );
                batteryView.setTextColor(activity.getResources().getColor(R.color.blue500));
            } else {
                batteryView.setText(batteryView.getText().toString().length() > 0 && !batteryView.getText().toString().equals("|") ? batteryView.getText().toString() : "" );
                batteryView.setTextColor(activity.getResources().getColor(R.color.gray700));
                if (batteryView.getText().length() > 0) {
                    batteryView.setBackground(batteryInputDraw);
                } else {
                    batteryView.setBackground(batteryUnSelectDraw);
                }

            }
            batteryView.setTextAppearance(R.style.UIKIT_CN20_medium28);
        }
    }

    /**
     * The slot whose index equals plateIndex gets the select background, blue text and a "|"
     * cursor if it is empty. Every other slot gets the plain background and gray text, and a lone
     * "|" is removed from it. Entered text is kept in both cases, so "|" acts as the empty-slot
     * marker that this method and the sure button both skip.
     */
    private static void styleSlot(Activity activity, THTextView plateView, Drawable selectBg, Drawable unSelectBg, int index) {
        if (activity == null || plateView == null || selectBg == null || unSelectBg == null) {
            return;
        }
        plateView.setBackground(plateIndex == index ? selectBg : unSelectBg);
        if (plateIndex == index) {
            plateView.setText(plateView.getText().toString().length() > 0 && !plateView.getText().toString().equals("|")? plateView.getText().toString() : "|" );
        } else {
            plateView.setText(plateView.getText().toString().length() > 0 && !plateView.getText().toString().equals("|")? plateView.getText().toString() : "");
        }

        plateView.setTextColor(activity.getResources().getColor(plateIndex == index ? R.color.blue500 : R.color.gray700));
    }

    /**
     * index is the slot to start on (-1 for none), carPlate is the initial value handed to
     * fillPlate, and title falls back to a default when null.
     */
    public static void showKeyboard(Activity activity, String carPlate, String carPlateType, String title, int index, PhotoConfirmListener carPlateCallback) {
        // These are set before any view exists because fillPlate and the final styling read them.
        plateIndex = index;
        if (carPlateType != null) {
            plateType = carPlateType;
        }

        BottomPopup popup = new BottomPopup();
        callback = carPlateCallback;
        if (title != null) {
            popup.setTitleText(title);
        } else {
            popup.setTitleText("车牌识别结果");
        }
        Log.e(logTag, String.format("showKeyboard: 输入 carPlate=%s, plateType=%s", carPlate, carPlateType));
        popup.setRightBtnType(THBottomPopupRightBtnType.CROSS);
        // The close button dismisses the popup and asks the caller to take the photo again, the
        // same as the reset button.
        popup.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (callback != null) {
                    callback.reTakePhoto();
                }
            }
        });

        final View contentView = LayoutInflater.from(activity).inflate(R.layout.uikit_tuhu_car_plate_keyboard, null);

        // These lookups overwrite the static view fields that every helper method and handler
        // reads.
        keyboardView = contentView.findViewById(R.id.kv_utcpk_keyboard);
        provinceView = contentView.findViewById(R.id.tv_utcpk_car_plate_province);
        plateView1 = contentView.findViewById(R.id.tv_utcpk_car_plate_1);
        plateView2 = contentView.findViewById(R.id.tv_utcpk_car_plate_2);
        plateView3 = contentView.findViewById(R.id.tv_utcpk_car_plate_3);
        plateView4 = contentView.findViewById(R.id.tv_utcpk_car_plate_4);
        plateView5 = contentView.findViewById(R.id.tv_utcpk_car_plate_5);
        plateView6 = contentView.findViewById(R.id.tv_utcpk_car_plate_6);
        batteryView = contentView.findViewById(R.id.tv_utcpk_car_plate_battery);
        cursorView = contentView.findViewById(R.id.tv_utcpk_cursor);
        chPlateLayout = contentView.findViewById(R.id.ll_utcpk_CH_car_pate);
        hkMoPlateLayout = contentView.findViewById(R.id.ll_utcpk_HK_MO_car_plate);
        hkMoInputLayout = contentView.findViewById(R.id.ll_utcpk_HK_MO_car_plate_input);
        hkMoPlateText = contentView.findViewById(R.id.tv_utcpk_HK_MO_carPlate);
        hkRadio = contentView.findViewById(R.id.trv_utcpk_hk);
        moRadio = contentView.findViewById(R.id.trv_utcpk_mo);

        // Tapping the HK/MO text, or its row, reopens a hidden keyboard and cursor.
        // updateKeyboardType then changes the key set only if a slot index is set.
        hkMoPlateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardView != null && keyboardView.getVisibility() == View.GONE) {
                    keyboardView.setVisibility(View.VISIBLE);
                    cursorView.setVisibility(View.VISIBLE);
                    updateKeyboardType();
                }
            }
        });
        hkMoInputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardView != null && keyboardView.getVisibility() == View.GONE) {
                    keyboardView.setVisibility(View.VISIBLE);
                    cursorView.setVisibility(View.VISIBLE);
                    updateKeyboardType();
                }
            }
        });
        // The radios only switch plateType and the selection marks; the visible layout and the
        // entered text stay as they are.
        hkRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plateType = "HK";
                hkRadio.setButtonSelected(true);
                moRadio.setButtonSelected(false);

            }
        });
        moRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plateType = "MO";
                hkRadio.setButtonSelected(false);
                moRadio.setButtonSelected(true);
            }
        });


        // The order of this array defines the plateIndex mapping that onSelect and onDelete use.
        plateViews = new THTextView[]{provinceView, plateView1, plateView2, plateView3, plateView4, plateView5, plateView6, batteryView};

        THButton resetBtn = contentView.findViewById(R.id.btn_utcpk_reset_carplate);
        THButton sureBtn = contentView.findViewById(R.id.btn_utcpk_sure_car_plate);

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (callback != null) {
                    callback.reTakePhoto();
                }
            }
        });
        // In CN mode the seven leading slots must each hold real input, meaning neither empty nor
        // "|". Otherwise a fail toast is shown and the popup stays open, and the battery character
        // is appended only when present. Other types take the HK/MO line with all whitespace
        // removed, e.g. " A B 1" gives "AB1".
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String plate;
                if (plateType != null && TextUtils.equals(plateType, "CN")) {
                    // 中国车牌校验完成后才能输出
                    StringBuilder builder = new StringBuilder();
                    if (provinceView.getText().length() > 0 && !TextUtils.equals(provinceView.getText(), "|") && plateView1.getText().length() > 0 && !TextUtils.equals(plateView1.getText(), "|") &&
                            plateView2.getText().length() > 0 && !TextUtils.equals(plateView2.getText(), "|") && plateView3.getText().length() > 0 && !TextUtils.equals(plateView3.getText(), "|") &&
                            plateView4.getText().length() > 0 && !TextUtils.equals(plateView4.getText(), "|") && plateView5.getText().length() > 0 && !TextUtils.equals(plateView5.getText(), "|") &&
                            plateView6.getText().length() > 0 && !TextUtils.equals(plateView6.getText(), "|")) {
                        builder.append(provinceView.getText());
                        builder.append(plateView1.getText());
                        builder.append(plateView2.getText());
                        builder.append(plateView3.getText());
                        builder.append(plateView4.getText());
                        builder.append(plateView5.getText());
                        builder.append(plateView6.getText());
                        if (batteryView != null && batteryView.getText().length() > 0 && !TextUtils.equals(batteryView.getText(), "|")) {
                            builder.append(batteryView.getText());
                        }
                    } else {
                        THToast.getInstance().showFailIconTHToast(activity, "请输入完整后提交");
                        return;
                    }
                    plate = builder.toString();
                } else {
                    plate = hkMoPlateText.getText().toString().replaceAll("\\s+", "");
                }
                // The callback receives plateType as it is now, so a radio change made before
                // confirming is reported.
                popup.dismiss();
                if (callback != null) {
                    callback.sureCarPlate(plate, plateType);
                    Log.e(logTag, String.format("showKeyboard: 输出 carPlate=%s, plateType=%s", plate, plateType));
                }
            }
        });


        // Each slot tap selects that slot, redraws all slots and switches the key set; tapping the
        // battery slot at index 7 gives the car plate keyboard.
        provinceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plateIndex = 0;
                refreshPlateStyles(activity);
                updateKeyboardType();
            }
        });
        plateView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plateIndex = 1;
                refreshPlateStyles(activity);
                updateKeyboardType();
            }
        });
        plateView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plateIndex = 2;
                refreshPlateStyles(activity);
                updateKeyboardType();
            }
        });
        plateView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plateIndex = 3;
                refreshPlateStyles(activity);
                updateKeyboardType();
            }
        });
        plateView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plateIndex = 4;
                refreshPlateStyles(activity);
                updateKeyboardType();
            }
        });
        plateView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plateIndex = 5;
                refreshPlateStyles(activity);
                updateKeyboardType();
            }
        });
        plateView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plateIndex = 6;
                refreshPlateStyles(activity);
                updateKeyboardType();
            }
        });
        batteryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plateIndex = 7;
                refreshPlateStyles(activity);
                updateKeyboardType();
            }
        });
        // Close and confirm both deselect the slot. Select and delete edit the current slot in CN
        // mode, or the text line otherwise.
        keyboardView.setOnKeyboardSelectListener(new THKeyboardView.KeyboardSelectListener() {
            @Override
            public void onClose(View view) {
                // Hides the keyboard and cursor, resets plateIndex to -1 and redraws so the "|"
                // cursor leaves the former slot. The following updateKeyboardType call then
                // changes nothing.
                keyboardView.setVisibility(View.GONE);
                cursorView.setVisibility(View.GONE);
                plateIndex = -1;
                refreshPlateStyles(activity);
                updateKeyboardType();
            }

            @Override
            public void onClear(View view) {

            }

            @Override
            public void onConfirm(View view) {
                keyboardView.setVisibility(View.GONE);
                cursorView.setVisibility(View.GONE);
                plateIndex = -1;
                refreshPlateStyles(activity);
                updateKeyboardType();
            }

            @Override
            public void onDelete(View view) {
                // Clears the current slot and steps back one, stopping at 0: from the battery slot
                // (7) it moves to 6, and from 0 it stays. With plateIndex at -1 nothing is
                // cleared.
                if (TextUtils.equals("CN", plateType)) {
                    if (plateViews != null && plateViews.length == 8 && plateIndex >= 0 && plateIndex <= 7) {
                        plateViews[plateIndex].setText("");
                    }

                    if (plateIndex > 0) {
                        plateIndex--;
                    }
                    refreshPlateStyles(activity);
                    updateKeyboardType();
                } else {
                    deleteHkMoChar();
                }
            }


            @Override
            public void onSelect(View view, String key) {
                // Writes the key into the current slot and advances only while the index is below
                // 6. At slot 6 the next key overwrites slot 6. The battery slot is reached only by
                // tapping it, and further keys keep overwriting it there.
                if (TextUtils.equals("CN", plateType)) {
                    if (plateViews != null && plateViews.length == 8 && plateIndex >= 0 && plateIndex <= 7) {
                        plateViews[plateIndex].setText(key);
                    }

                    if (plateIndex < 6) {
                        plateIndex++;
                    }
                    refreshPlateStyles(activity);
                    updateKeyboardType();
                } else {
                    appendHkMoText(key);
                }
            }
        });

        // Filling comes first so the styling sees the loaded text; refreshPlateStyles then places
        // the cursor in the starting slot or removes stray "|" marks. The keyboard is switched
        // only when a starting slot was given.
        fillPlate(carPlate);
        refreshPlateStyles(activity);
        if (plateIndex > -1) {
            refreshPlateStyles(activity);
            updateKeyboardType();
        }
        popup.setCustomView(contentView);
        popup.setBottomPopupCancelable(false);
        popup.show(activity);


    }

    // plateIndex 默认-1，不选中
    public static void showKeyboard(Activity activity, String carPlate, String carPlateType, String title, PhotoConfirmListener carPlateCallback) {
        // Starts with no slot selected, so the keyboard type is not applied when the popup opens.
        showKeyboard(activity, carPlate, carPlateType, title, -1, carPlateCallback);
    }
}
