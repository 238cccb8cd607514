/*
 * Lets the user mark up to maxBoxCount rectangles on a widthNum by heightNum grid drawn over the
 * view, with every box edge snapped to cell boundaries. The cell sizes, grid and any preset boxes
 * are built once, on the first onDraw, when the view has a size. Presets come in as grid units
 * with Y counted from the bottom, and getSelectedBoxPoints converts the pixel boxes back to that
 * form. Each gesture runs DOWN, MOVE, UP. DOWN either hits the delete button or picks a mode (draw
 * new, move, or resize by a corner), MOVE reshapes one transient box, and UP commits it to
 * boxPoints, selects the last box and places the delete button beside it. touchState, dragBox and
 * the transient boxes carry state between these events, and onDraw paints everything from them.
 */
package com.dortemex.android.business.monitor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dortemex.android.business.monitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All boxes held here are in view pixels; BoxPointView is reused for grid-unit boxes only at the
 * preset and export boundaries.
 */
public class THMotionDetectionView extends View {
    /**
     * Replaced on every onDraw and used by the draw helpers, so it is only meaningful while a draw
     * is in progress.
     */
    protected Canvas canvas;
    private Paint fillPaint;
    /**
     * 网格画笔
     */
    private Paint gridPaint;
    /**
     * 方框边框
     */
    private Paint strokePaint;
    /**
     * Fills the round corner handles of the selected or transient box.
     */
    private Paint circlePaint;
    /**
     * 删除方框按钮框
     */
    private Paint deleteRectPaint;
    /**
     * 方框内部
     */
    private Paint boxFillPaint;
    /**
     * 画文字的画笔
     */
    private Paint textPaint;
    /**
     * 横向分割线条数
     */
    private int widthNum = 22;
    /**
     * 竖向分割线条数
     */
    private int heightNum = 18;
    /**
     * Captured once in initBoxView from the laid-out size; later size changes are not picked up.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Integer division of the view size by the cell counts, so e.g. 450px / 22 gives 20px cells
     * and leaves 10px of unused strip at the right edge.
     */
    private int cellWidth;
    private int cellHeight;
    /**
     * 删除框宽度
     */
    private int deleteButtonWidth;
    /**
     * 删除框高度
     */
    private int deleteButtonHeight;
    /**
     * 圆圈半径
     */
    private int circleRadius;
    /**
     * Pixel distance within which a DOWN counts as grabbing a corner; set to the smaller cell
     * side.
     */
    private int touchSlop;
    /**
     * Guards the one-time initBoxView call and also stops setWidthNum/setHeightNum from
     * reallocating the grid after the first draw.
     */
    private boolean initialized = false;
    /**
     * Filled from XML attributes in readAttributes; each stays 0 when its attribute is absent.
     */
    private int lineColor;
    private int boxColor;
    private int selectLineColor;
    private int selectCircleColor;
    /**
     * 表示每个格子
     */
    private BoxPointView[][] gridBoxes = new BoxPointView[widthNum][heightNum];
    /**
     * 选中的方框
     */
    private List<BoxPointView> boxPoints = new ArrayList<>();
    /**
     * 初始方框
     */
    private List<BoxPointView> initialBoxPoints = new ArrayList<>();
    /**
     * 已选择项
     */
    private int selectedIndex = -1;
    //当前touch状态
    private int touchState = 0;
    /**
     * Gesture modes for touchState; after a delete tap touchState is -1, which matches none of
     * them, so the rest of that gesture changes no box.
     */
    private final int touchNone = 0;
    private final int touchMoveBox = 1;
    private final int touchResizeBox = 2;
    private Context context;
    /**
     * Position of the DOWN event, kept for the whole gesture; every MOVE recomputes the edited box
     * from here rather than from the previous move.
     */
    float touchDownX;
    float touchDownY;
    /**
     * Latest finger position from MOVE or UP.
     */
    float currentX;
    float currentY;
    private String logTag = "MotionDetectionView";
    //最多绘制个数
    private int maxBoxCount = 5;

    /**
     * New box being drawn in touchNone mode; null between gestures once UP has committed it.
     */
    private BoxPointView pendingBox;
    /**
     * Shifted copy of dragBox built in touchMoveBox mode.
     */
    private BoxPointView movingBox;
    /**
     * Resized box built in touchResizeBox mode; a new object, so dragBox itself is not reshaped.
     */
    private BoxPointView drawingBox;
    /**
     * Committed box lifted out of boxPoints at DOWN; left unchanged during the gesture so move and
     * resize work from its original position, and not cleared at UP.
     */
    private BoxPointView dragBox;
    /**
     * Pixel rectangle of the delete button; null hides it and disables the delete tap.
     */
    private BoxPointView deleteButtonRect;
    /**
     * Optional listener; null is checked before use.
     */
    private MotionDetectionCallBack callBack;

    /**
     * Called when a DOWN lands outside every box while maxBoxCount boxes already exist.
     */
    public interface MotionDetectionCallBack {
        void canNotDrawMoreBox();
    }

    /**
     * Both shorter constructors chain into the three-argument one.
     */
    public THMotionDetectionView(Context context) {
        this(context, null);
    }

    public THMotionDetectionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only attributes and paints are set up here; the view has no size yet, so grid work waits for
     * the first draw.
     */
    public THMotionDetectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * Chooses the delete button position around the given box, trying right, below, above, then
     * left, each one cell away from the box, and taking the first that fits inside the view; if
     * none fits the button goes inside the box.
     */
    private void updateDeleteButton(BoxPointView boxPointView) {
        if (boxPointView == null) {
            return;
        }
        deleteButtonRect = new BoxPointView();
        //优先右侧出现，边界判断，再进行其他方向
        if (boxPointView.getEndX() + cellWidth + deleteButtonWidth < viewWidth) {
            deleteButtonRect.setStartX(boxPointView.getEndX() + cellWidth);
            deleteButtonRect.setEndX(boxPointView.getEndX() + cellWidth + deleteButtonWidth);
            // Bottom of the button lines up with the box bottom, but is pushed down to start at 0
            // when the box is shorter than the button near the top edge.
            if (boxPointView.getEndY() - deleteButtonHeight < 0) {
                deleteButtonRect.setStartY(0);
                deleteButtonRect.setEndY(deleteButtonHeight);
            } else {
                deleteButtonRect.setStartY(boxPointView.getEndY() - deleteButtonHeight);
                deleteButtonRect.setEndY(boxPointView.getEndY());
            }
        } else if (boxPointView.getEndY() + cellHeight + deleteButtonHeight < viewHeight) {
            deleteButtonRect.setStartY(boxPointView.getEndY() + cellHeight);
            deleteButtonRect.setEndY(boxPointView.getEndY() + cellHeight + deleteButtonHeight);
            if (boxPointView.getEndX() - deleteButtonWidth < 0) {
                deleteButtonRect.setStartX(0);
                deleteButtonRect.setEndX(deleteButtonWidth);
            } else {
                deleteButtonRect.setStartX(boxPointView.getEndX() - deleteButtonWidth);
                deleteButtonRect.setEndX(boxPointView.getEndX());
            }
        } else if (boxPointView.getStartY() - cellHeight - deleteButtonHeight > 0) {
            deleteButtonRect.setStartY(boxPointView.getStartY() - cellHeight - deleteButtonHeight);
            deleteButtonRect.setEndY(boxPointView.getStartY() - cellHeight);
            if (boxPointView.getEndX() - deleteButtonWidth < 0) {
                deleteButtonRect.setStartX(0);
                deleteButtonRect.setEndX(deleteButtonWidth);
            } else {
                deleteButtonRect.setStartX(boxPointView.getEndX() - deleteButtonWidth);
                deleteButtonRect.setEndX(boxPointView.getEndX());
            }
        } else if (boxPointView.getStartX() - cellWidth - deleteButtonWidth > 0) {
            deleteButtonRect.setStartX(boxPointView.getStartX() - cellWidth - deleteButtonWidth);
            deleteButtonRect.setEndX(boxPointView.getStartX() - cellWidth);
            if (boxPointView.getEndY() - deleteButtonHeight < 0) {
                deleteButtonRect.setStartY(0);
                deleteButtonRect.setEndY(deleteButtonHeight);
            } else {
                deleteButtonRect.setStartY(boxPointView.getEndY() - deleteButtonHeight);
                deleteButtonRect.setEndY(boxPointView.getEndY());
            }
        } else {
            deleteButtonRect.setStartX(boxPointView.getEndX() - cellWidth - deleteButtonWidth);
            deleteButtonRect.setEndX(boxPointView.getEndX() - cellWidth);
            deleteButtonRect.setStartY(boxPointView.getStartY() + cellHeight);
            deleteButtonRect.setEndY(boxPointView.getStartY() + cellHeight + deleteButtonHeight);
        }
    }

    /**
     * Reads four colours from the monitionViewStyle styleable, each defaulting to the field's
     * current value; recycle returns the TypedArray once all reads are done.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.monitionViewStyle);
        lineColor = ta.getColor(R.styleable.monitionViewStyle_lineColor, lineColor);
        boxColor = ta.getColor(R.styleable.monitionViewStyle_boxColor, boxColor);
        selectLineColor = ta.getColor(R.styleable.monitionViewStyle_selectLineColor, selectLineColor);
        selectCircleColor = ta.getColor(R.styleable.monitionViewStyle_selectCircleColor, selectCircleColor);
        ta.recycle();
    }

    /**
     * Keeps the list reference; it is read only once, in initBoxView on the first draw, so a list
     * set after that draw is not shown. Entries use grid units with Y from the bottom, the same
     * form getSelectedBoxPoints returns.
     */
    public void setSelectedBoxPoints(List<BoxPointView> selectedItems) {
        this.initialBoxPoints = selectedItems;
    }

    /**
     * The paints are shared across all draws, so the drawing methods set colour and stroke width
     * on them each time before use.
     */
    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStrokeWidth(3.0f);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setDither(true);
        gridPaint.setStrokeWidth(3.0f);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStrokeWidth(3.0f);

        boxFillPaint = new Paint();
        boxFillPaint.setStyle(Paint.Style.FILL);
        boxFillPaint.setAntiAlias(true);
        boxFillPaint.setDither(true);
        boxFillPaint.setStrokeWidth(3.0f);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setStrokeWidth(3.0f);

        deleteRectPaint = new Paint();
        deleteRectPaint.setStyle(Paint.Style.FILL);
        deleteRectPaint.setAntiAlias(true);
        deleteRectPaint.setDither(true);
        deleteRectPaint.setStrokeWidth(3.0f);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        // Centre alignment makes drawText treat its x argument as the text's centre.
        textPaint.setTextSize(dip2px(context, 14f));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Rounds to the nearest pixel: 14dp at density 2.75 gives 38.5 + 0.5 = 39.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Needs a laid-out view, since it divides getWidth and getHeight into cells; onDraw calls it
     * on the first draw. Each call appends the presets to boxPoints again.
     */
    public void initBoxView() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        Log.e("initBoxView", "mWidth: " + viewWidth + "  mHeight:" + viewHeight);
        cellWidth = viewWidth / widthNum;
        cellHeight = viewHeight / heightNum;

        // Button size is fixed in dp (48 by 32), independent of the cell size.
        deleteButtonWidth = dip2px(context, 48f);
        deleteButtonHeight = dip2px(context, 32f);
        // Handle radius is a third of the smaller cell side, e.g. 20 by 18 cells give 6px.
        circleRadius = Math.min(cellWidth, cellHeight) / 3;
        touchSlop = Math.min(cellWidth, cellHeight);

        //建立网格
        for (int i = 0; i < widthNum; i++) {
            // gridBoxes[i][j] is column i, row j; with 20px cells, i=2, j=3 spans (40,60)-(60,80).
            for (int j = 0; j < heightNum; j++) {
                BoxPointView boxPointView = new BoxPointView();
                boxPointView.setStartX(i * cellWidth);
                boxPointView.setEndX((i + 1) * cellWidth);
                boxPointView.setStartY(j * cellHeight);
                boxPointView.setEndY((j + 1) * cellHeight);
                gridBoxes[i][j] = boxPointView;
            }
        }

        //初始方框赋值
        if (initialBoxPoints != null && initialBoxPoints.size() > 0) {
            // X scales directly, but Y is flipped: with heightNum 18 and 20px cells, grid y 18
            // maps to pixel 0 at the top and y 0 to pixel 360 at the bottom.
            for (BoxPointView point : initialBoxPoints) {
                BoxPointView boxPointView = new BoxPointView();
                boxPointView.setStartX(point.getStartX() * cellWidth);
                boxPointView.setEndX(point.getEndX() * cellWidth);
                boxPointView.setStartY((heightNum - point.getStartY()) * cellHeight);
                boxPointView.setEndY((heightNum - point.getEndY()) * cellHeight);
                boxPoints.add(boxPointView);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sizes are only known after layout, so the first draw performs the grid setup before
     * painting.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        if (!initialized) {
            initialized = true;
            initBoxView();
        }
        // Grid is painted before boxes so the boxes cover the grid lines.
        if (this.canvas != null) {
            drawGrid();
            drawBoxes();
        }
    }

    /**
     * Strokes every cell outline in translucent white; neighbouring cells share edges, so each
     * inner line is drawn twice.
     */
    private void drawGrid() {
        for (BoxPointView[] gridBox : gridBoxes) {
            for (BoxPointView boxPointView : gridBox) {
                gridPaint.setColor(Color.parseColor("#3Dffffff"));
                canvas.drawRect(boxPointView.getStartX(), boxPointView.getStartY(), boxPointView.getEndX(), boxPointView.getEndY(), gridPaint);
            }
        }
    }

    /**
     * Paints committed boxes, then transient boxes, then the delete button, so later items sit on
     * top.
     */
    private void drawBoxes() {
        for (int i = 0; i < boxPoints.size(); i++) {
            BoxPointView boxPointView = boxPoints.get(i);
            if (boxPointView != null) {
                strokePaint.setColor(Color.parseColor("#F96E2D"));
                // The selected box gets a 10px outline and corner handles; others get 5px and no
                // handles.
                if (i == selectedIndex) {
                    strokePaint.setStrokeWidth(10f);
                } else {
                    strokePaint.setStrokeWidth(5f);
                }

                canvas.drawRect(boxPointView.getStartX(), boxPointView.getStartY(), boxPointView.getEndX(), boxPointView.getEndY(), strokePaint);
                boxFillPaint.setColor(Color.parseColor("#55E5E5E5"));
                boxFillPaint.setStyle(Paint.Style.FILL);

                // Fill is inset 2px so the translucent fill stays inside the outline.
                canvas.drawRect(boxPointView.getStartX() + 2, boxPointView.getStartY() + 2, boxPointView.getEndX() - 2, boxPointView.getEndY() - 2, boxFillPaint);
                if (i == selectedIndex) {
                    circlePaint.setColor(Color.parseColor("#F96E2D"));
                    canvas.drawCircle(boxPointView.getStartX(), boxPointView.getStartY(), circleRadius, circlePaint);
                    canvas.drawCircle(boxPointView.getStartX(), boxPointView.getEndY(), circleRadius, circlePaint);
                    canvas.drawCircle(boxPointView.getEndX(), boxPointView.getStartY(), circleRadius, circlePaint);
                    canvas.drawCircle(boxPointView.getEndX(), boxPointView.getEndY(), circleRadius, circlePaint);
                }
            }
        }

        // Transient boxes are not in boxPoints until UP, so they are painted separately, always
        // with handles.
        if (pendingBox != null) {
            drawBoxWithHandles(pendingBox);
        }

        if (movingBox != null) {
            drawBoxWithHandles(movingBox);
        }

        if (drawingBox != null) {
            drawBoxWithHandles(drawingBox);
        }

        // Red rounded rectangle with 4dp corners and a centred white label.
        if (deleteButtonRect != null) {
            deleteRectPaint.setStrokeWidth(3f);
            deleteRectPaint.setColor(Color.parseColor("#D93B30"));
            RectF rectF = new RectF(deleteButtonRect.getStartX(), deleteButtonRect.getStartY(),
                    deleteButtonRect.getEndX(), deleteButtonRect.getEndY());
            canvas.drawRoundRect(rectF, dip2px(context, 4f), dip2px(context, 4f), deleteRectPaint);
            textPaint.setColor(Color.parseColor("#ffffff"));
            // Example: centreY 100, top -30, bottom 8 gives a baseline of 100 + 15 - 4 = 111,
            // which centres the glyphs vertically.
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top = fontMetrics.top;//为基线到字体上边框的距离
            float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
            int baseLineY = (int) (rectF.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
            canvas.drawText("删除", rectF.centerX(), baseLineY, textPaint);
        }
    }

    /**
     * Same look as the selected committed box: thick outline, inset fill and four corner handles.
     */
    private void drawBoxWithHandles(BoxPointView boxPointView) {
        strokePaint.setColor(Color.parseColor("#F96E2D"));
        strokePaint.setStrokeWidth(10f);
        canvas.drawRect(boxPointView.getStartX(), boxPointView.getStartY(), boxPointView.getEndX(),
                boxPointView.getEndY(), strokePaint);
        boxFillPaint.setColor(Color.parseColor("#55E5E5E5"));
        boxFillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(boxPointView.getStartX() + 2, boxPointView.getStartY() + 2, boxPointView.getEndX() - 2,
                boxPointView.getEndY() - 2, boxFillPaint);

        circlePaint.setColor(Color.parseColor("#F96E2D"));
        canvas.drawCircle(boxPointView.getStartX(), boxPointView.getStartY(), circleRadius, circlePaint);
        canvas.drawCircle(boxPointView.getStartX(), boxPointView.getEndY(), circleRadius, circlePaint);
        canvas.drawCircle(boxPointView.getEndX(), boxPointView.getStartY(), circleRadius, circlePaint);
        canvas.drawCircle(boxPointView.getEndX(), boxPointView.getEndY(), circleRadius, circlePaint);
    }

    /**
     * Runs the gesture state machine and always returns true so the view keeps receiving MOVE and
     * UP for the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Inclusive hit test on the delete button; on a hit the selected box is removed,
                // the gesture is parked in state -1 and the method returns before selectBoxAt can
                // lift a box.
                if (deleteButtonRect != null && touchDownX >= deleteButtonRect.getStartX() && touchDownX <= deleteButtonRect.getEndX()
                        && touchDownY >= deleteButtonRect.getStartY() && touchDownY <= deleteButtonRect.getEndY()) {
                    try {
                        // Guards against selectedIndex being -1 or past the end after earlier
                        // removals.
                        if (boxPoints.size() > 0 && selectedIndex >= 0 && selectedIndex < boxPoints.size()) {
                            boxPoints.remove(selectedIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    invalidate();
                    touchState = -1;
                    return true;
                } else {
                    // Any other DOWN chooses between moving, resizing or drawing a new box.
                    selectBoxAt();
                }
                break;
            // Commits only when the DOWN was strictly positive on both axes and the list is below
            // maxBoxCount.
            case MotionEvent.ACTION_UP:
                currentY = event.getY();
                currentX = event.getX();
                Log.d(logTag, "onTouchEvent:ACTION_UP" + touchDownX + "-" + touchDownY + "-" + currentX + "-" + currentY);
                //本次绘制的框加入框集合
                if (touchDownX > 0 && touchDownY > 0 && boxPoints.size() < maxBoxCount) {
                    // Needs at least one edited box; a plain tap on empty space leaves all of them
                    // null and commits nothing.
                    if (movingBox != null || pendingBox != null || drawingBox != null || dragBox != null) {
                        // touchNone commits pendingBox; touchMoveBox commits movingBox, or dragBox
                        // unchanged when no move produced a movingBox; touchResizeBox commits
                        // drawingBox, or dragBox when none was drawn.
                        switch (touchState) {
                            case touchNone:
                                boxPoints.add(pendingBox);
                                break;
                            case touchMoveBox:
                                boxPoints.add(movingBox != null ? movingBox : dragBox);
                                break;
                            case touchResizeBox:
                                // dragBox goes back into the list here, so its corner flag is
                                // cleared; a stale flag would otherwise win in dragCorner's
                                // if-else order on a later resize of this box.
                                if (drawingBox == null) {
                                    dragBox.setDragLeftTop(false);
                                    dragBox.setDragLeftBottom(false);
                                    dragBox.setDragRightTop(false);
                                    dragBox.setDragRightBottom(false);
                                }
                                boxPoints.add(drawingBox != null ? drawingBox : dragBox);
                                break;
                        }
                        // Transient boxes are dropped after the commit; dragBox is left as is and
                        // replaced on the next DOWN that hits a box.
                        pendingBox = null;
                        movingBox = null;
                        drawingBox = null;
                    }
                }
                // The last list entry is always selected after UP: the box just committed, since
                // re-added boxes go to the end, or after an empty tap the last existing box; the
                // delete button follows it or is hidden when the list is empty.
                selectedIndex = boxPoints.size() - 1;
                if (selectedIndex > -1) {
                    updateDeleteButton(boxPoints.get(selectedIndex));
                } else {
                    deleteButtonRect = null;
                }
                invalidate();
                break;
            // Edits need a DOWN strictly inside the view and fewer than maxBoxCount boxes; a
            // lifted box is out of the list, so existing boxes stay editable at the limit while
            // new drawing is blocked.
            case MotionEvent.ACTION_MOVE:
                currentY = event.getY();
                currentX = event.getX();

                Log.d(logTag, "onTouchEvent:ACTION_MOVE " + touchDownX + "-" + touchDownY + "-" + currentX + "-" + currentY);
                if (touchDownX > 0 && touchDownX < viewWidth && touchDownY > 0 && touchDownY < viewHeight
                        && boxPoints.size() < maxBoxCount) {
                    switch (touchState) {
                        case touchNone:
                            updatePendingBox((int) touchDownX, (int) touchDownY, (int) currentX, (int) currentY);
                            break;
                        case touchMoveBox:
                            //移动框
                            moveSelectedBox((int) touchDownX, (int) touchDownY, (int) currentX, (int) currentY);
                            break;
                        case touchResizeBox:
                            //调整大小
                            dragCorner((int) touchDownX, (int) touchDownY, (int) currentX, (int) currentY);
                            break;
                    }
                }
                // Redraws on every move, even when the edit was rejected.
                invalidate();
                break;
        }
        return true;
    }

    /**
     * 新建绘制选项
     */
    private void updatePendingBox(int startX, int startY, int endX, int endY) {
        // Snaps the drag from the DOWN point to the finger onto cell lines; a finger at or beyond
        // the right or bottom edge leaves pendingBox as it was.
        if (boxPoints.size() >= maxBoxCount || endX >= viewWidth || endY >= viewHeight) {
            return;
        }
        // Both operands are ints, so the division already truncates and ceil/floor change nothing;
        // min/max let the drag go in any direction. Example with 20px cells: DOWN (45,65), finger
        // (105,30) gives columns 2..5 and rows 1..3, i.e. pixels (40,20)-(100,60).
        int preStartX = (int) Math.min(Math.ceil(startX / cellWidth), Math.floor(endX / cellWidth));
        int preEndX = (int) Math.max(Math.ceil(startX / cellWidth), Math.floor(endX / cellWidth));
        int preStartY = (int) Math.min(Math.ceil(startY / cellHeight), Math.floor(endY / cellHeight));
        int preEndY = (int) Math.max(Math.ceil(startY / cellHeight), Math.floor(endY / cellHeight));
        //只拖了一下，自动扩展为非0大小
        if (preStartX == preEndX && preEndX < widthNum) {
            preEndX += 1;
        }
        if (preStartY == preEndY && preEndY < heightNum) {
            preEndY += 1;
        }
        // An end on the second-to-last row line is stretched to the bottom edge.
        if (preEndY == heightNum - 1) {//扩展到全部
            preEndY = heightNum;
        }
        // Out-of-range cells are rejected and the previous pendingBox is kept.
        if (preStartX < 0 || preStartX >= widthNum || preEndX > widthNum || preStartY < 0 || preStartY >= heightNum || preEndY > heightNum) {
            return;
        }
        if (pendingBox == null) {
            pendingBox = new BoxPointView();
        }
        pendingBox.setStartX(preStartX * cellWidth);
        pendingBox.setEndX(preEndX * cellWidth);
        pendingBox.setStartY(preStartY * cellHeight);
        pendingBox.setEndY(preEndY * cellHeight);
    }

    /**
     * 拖动方框时移动框的操作
     */
    private void moveSelectedBox(int startX, int startY, int endX, int endY) {
        // Shifts the lifted box by whole cells; the int division truncates toward zero, so with
        // 20px cells a +45px drag moves 40px, -45px moves -40px and +19px moves nothing.
        int preStartX = dragBox.getStartX() + cellWidth * (int) (Math.ceil((endX - startX) / cellWidth));
        int preEndX = dragBox.getEndX() + cellWidth * (int) (Math.ceil((endX - startX) / cellWidth));
        int preStartY = dragBox.getStartY() + cellHeight * (int) (Math.ceil((endY - startY) / cellHeight));
        int preEndY = dragBox.getEndY() + cellHeight * (int) (Math.ceil((endY - startY) / cellHeight));
        // The whole box must stay inside the view, otherwise the previous movingBox is kept and
        // the box stops at its last valid place.
        if (preStartX < 0 || preEndX > viewWidth || preStartY < 0 || preEndY > viewHeight) {
            return;
        }
        if (movingBox == null) {
            movingBox = new BoxPointView();
        }
        movingBox.setStartX(preStartX);
        movingBox.setEndX(preEndX);
        movingBox.setStartY(preStartY);
        movingBox.setEndY(preEndY);
    }

    /**
     * 拖动方框时调整大小
     */
    private void dragCorner(int startX, int startY, int endX, int endY) {
        // The grabbed corner follows the finger while the opposite corner of the original box
        // stays as the anchor; only one flag is set by checkCornerDrag.
        if (dragBox.isDragLeftTop()) {
            updateDrawingBox(dragBox.getEndX(), dragBox.getEndY(), endX, endY);
        } else if (dragBox.isDragLeftBottom()) {
            updateDrawingBox(dragBox.getEndX(), dragBox.getStartY(), endX, endY);
        } else if (dragBox.isDragRightTop()) {
            updateDrawingBox(dragBox.getStartX(), dragBox.getEndY(), endX, endY);
        } else if (dragBox.isDragRightBottom()) {
            updateDrawingBox(dragBox.getStartX(), dragBox.getStartY(), endX, endY);
        }
    }

    /**
     * 更新调整过程矩形框
     */
    private void updateDrawingBox(int startX, int startY, int endX, int endY) {
        // Same snapping as updatePendingBox but without the count and edge pre-check; since the
        // anchor is fixed, dragging past it flips the box. Example: anchor x 40 (column 2), finger
        // x 25 (column 1) gives columns 1..2.
        int preStartX = (int) Math.min(Math.ceil(startX / cellWidth), Math.floor(endX / cellWidth));
        int preEndX = (int) Math.max(Math.ceil(startX / cellWidth), Math.floor(endX / cellWidth));
        int preStartY = (int) Math.min(Math.ceil(startY / cellHeight), Math.floor(endY / cellHeight));
        int preEndY = (int) Math.max(Math.ceil(startY / cellHeight), Math.floor(endY / cellHeight));
        if (preStartX == preEndX && preEndX < widthNum) {
            preEndX += 1;
        }
        if (preStartY == preEndY && preEndY < heightNum) {
            preEndY += 1;
        }
        if (preEndY == heightNum - 1) {//扩展到全部
            preEndY = heightNum;
        }
        if (preStartX < 0 || preStartX >= widthNum || preEndX > widthNum || preStartY < 0 || preStartY >= heightNum || preEndY > heightNum) {
            return;
        }
        if (drawingBox == null) {
            drawingBox = new BoxPointView();
        }
        drawingBox.setStartX(preStartX * cellWidth);
        drawingBox.setEndX(preEndX * cellWidth);
        drawingBox.setStartY(preStartY * cellHeight);
        drawingBox.setEndY(preEndY * cellHeight);
    }

    /**
     * Hit test in list order; the first box containing the DOWN point is removed from boxPoints
     * into dragBox, and the loop returns at once so no index is reused. Move mode is the default
     * and checkCornerDrag may upgrade it to resize.
     */
    private void selectBoxAt() {
        //区分移动方框和改变方框大小的事件
        for (int i = 0; i < boxPoints.size(); i++) {
            BoxPointView boxPointView = boxPoints.get(i);
            if (touchDownX >= boxPointView.getStartX() && touchDownX <= boxPointView.getEndX()
                    && touchDownY >= boxPointView.getStartY() && touchDownY <= boxPointView.getEndY()) {
                touchState = touchMoveBox;
                dragBox = boxPointView;
                boxPoints.remove(i);
                checkCornerDrag(boxPointView);
                return;
            }
        }
        // No box hit: the gesture draws a new box and the selection is cleared until UP.
        touchState = touchNone;
        selectedIndex = -1;
        dragBox = null;
        //超过绘制个数
        if (boxPoints.size() == maxBoxCount && callBack != null) {
            callBack.canNotDrawMoreBox();
        }
    }

    /**
     * Corners are tested top-left, bottom-left, top-right, bottom-right, and the first within
     * touchSlop on both axes wins. Example with 20px cells and box (40,20)-(100,60): a touch at
     * (55,30) is 15 and 10 away from the top-left corner, so that corner is grabbed.
     */
    private void checkCornerDrag(BoxPointView boxPointView) {
        if (boxPointView == null) {
            return;
        }
        //点击到拖动角，左上角
        if (Math.abs(touchDownX - boxPointView.getStartX()) < touchSlop &&
                Math.abs(touchDownY - boxPointView.getStartY()) < touchSlop) {
            touchState = touchResizeBox;
            boxPointView.setDragLeftTop(true);
        } else if (Math.abs(touchDownX - boxPointView.getStartX()) < touchSlop &&
                Math.abs(touchDownY - boxPointView.getEndY()) < touchSlop) {
            touchState = touchResizeBox;
            boxPointView.setDragLeftBottom(true);
        } else if (Math.abs(touchDownX - boxPointView.getEndX()) < touchSlop &&
                Math.abs(touchDownY - boxPointView.getStartY()) < touchSlop) {
            touchState = touchResizeBox;
            boxPointView.setDragRightTop(true);
        } else if (Math.abs(touchDownX - boxPointView.getEndX()) < touchSlop &&
                Math.abs(touchDownY - boxPointView.getEndY()) < touchSlop) {
            touchState = touchResizeBox;
            boxPointView.setDragRightBottom(true);
        }
    }

    /**
     * Returns new boxes in grid units with Y counted up from the bottom of the view. Example:
     * viewHeight 360, 20px cells, box (40,20)-(100,60) gives x 2..5, startY (360-20)/20 = 17 and
     * endY (360-60)/20 = 15.
     */
    public List<BoxPointView> getSelectedBoxPoints() {
        List<BoxPointView> boxViews = new ArrayList<>();
        for (BoxPointView point : boxPoints) {
            BoxPointView boxPointView = new BoxPointView();
            boxPointView.setStartX(point.getStartX() / cellWidth);
            boxPointView.setEndX(point.getEndX() / cellWidth);
            boxPointView.setStartY((viewHeight - point.getStartY()) / cellHeight);
            boxPointView.setEndY((viewHeight - point.getEndY()) / cellHeight);
            boxViews.add(boxPointView);

        }
        return boxViews;
    }

    public int getWidthNum() {
        return widthNum;
    }

    /**
     * The grid array is reallocated only before the first draw; afterwards the count changes but
     * the grid and cell sizes from initBoxView stay.
     */
    public void setWidthNum(int widthNum) {
        this.widthNum = widthNum;
        if (!initialized) {
            gridBoxes = new BoxPointView[this.widthNum][heightNum];
        }
    }

    public int getHeightNum() {
        return heightNum;
    }

    /**
     * Same rule as setWidthNum: only takes effect on the grid before the first draw.
     */
    public void setHeightNum(int heightNum) {
        this.heightNum = heightNum;
        if (!initialized) {
            gridBoxes = new BoxPointView[widthNum][this.heightNum];
        }
    }

    public MotionDetectionCallBack getMotionDetectionCallBack() {
        return callBack;
    }

    public void setMotionDetectionCallBack(MotionDetectionCallBack callback) {
        this.callBack = callback;
    }
}
