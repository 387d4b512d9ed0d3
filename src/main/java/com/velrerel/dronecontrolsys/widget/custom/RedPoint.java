/*
 * A round badge text view that can be dragged away from its place. On ACTION_DOWN, onTouchEvent
 * hides the badge and adds a DragView overlay to the root view, seeded with the badge centre, its
 * radius and a snapshot bitmap; ACTION_MOVE moves the overlay's drag circle, and ACTION_UP or
 * ACTION_CANCEL either springs it back or bursts it. DragView.onDraw decides which: it sets
 * inRange and the sticky released flag that onTouchEvent reads on release. The overlay is created
 * only on ACTION_DOWN, so MOVE and UP rely on a DOWN having reached this view first.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.velrerel.dronecontrolsys.R;

public class RedPoint extends AppCompatTextView {

    /**
     * Called only from DragView.burst, with this view's id.
     */
    private OnRedPointListener redPointListener;

    //当前布局中，红点圆心的x，y坐标
    private int centerX, centerY;
    //球的半径
    private int radius;
    //红点的背景颜色
    private int backgroundColor = Color.RED;
    //红点所在的可滚动父布局
    private ViewGroup scrollParent;
    //标记布局完成后圆形背景是否已设置
    private boolean laidOut;

    /**
     * Screen position of the root view, subtracted from raw touch and view coordinates to get
     * coordinates local to the root, where the overlay draws.
     */
    private int[] screenLocation = new int[2];
    private DragView dragView;

    public static interface OnRedPointListener {
        void onPointClicked(int id);
    }

    /**
     * 动态生成圆角背景Drawable
     *
     * @param radius     圆角半径
     * @param background 填充颜色
     * @return 只含默认状态的StateListDrawable
     */
    public static StateListDrawable createRoundDrawable(int radius, int background) {
        // A corner radius of half the larger side turns a square into a circle: for a 40x40 view
        // the radius is 20.
        StateListDrawable bg = new StateListDrawable();
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(background);
        normal.setShape(GradientDrawable.RECTANGLE);
        normal.setCornerRadius(radius);
        normal.setStroke(0, 0x000000);

        // The empty state set matches every state, so the badge looks the same when pressed.
        bg.addState(View.EMPTY_STATE_SET, normal);

        return bg;
    }

    @Nullable
    private ViewGroup getScrollParent() {
        View parent = this;
        while (true) {
            try {
                parent = (View) parent.getParent();
            } catch (ClassCastException e) {
                return null;
            }
            if (parent == null) {
                return null;
            }
            if (parent instanceof AbsListView ||
                    parent instanceof ScrollView ||
                    parent instanceof ViewPager) {
                return (ViewGroup) parent;
            }
        }
    }

    /**
     * 初始化构造器
     */
    public RedPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 读取属性并在首次绘制前设置圆形背景
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.RedPoint);
        backgroundColor = attributes.getColor(R.styleable.RedPoint_redPointColor, Color.RED);

        setGravity(Gravity.CENTER);
        // Size is only known once laid out, so the first pre-draw sets the round background and
        // returns false to cancel that pass, letting the next pass draw with it; later passes
        // return true.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!laidOut) {
                    setBackgroundDrawable(createRoundDrawable((getHeight() > getWidth() ? getHeight() : getWidth()) / 2, backgroundColor));
                    laidOut = true;
                    return false;
                }
                return true;
            }
        });

        attributes.recycle();

        ImageView boomView = new ImageView(getContext());
        boomView.setLayoutParams(new FrameLayout.LayoutParams(120, 120));
        boomView.setImageResource(R.drawable.boom_anim);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public OnRedPointListener getRedPointListener() {
        return redPointListener;
    }

    /**
     * Forces a square with the smaller side, e.g. 60x40 measures as 40x40, so the round background
     * is a circle.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int height = getMeasuredHeight();
        final int width = getMeasuredWidth();
        if (width != height) {
            final int n = Math.min(width, height);
            setMeasuredDimension(n, n);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The overlay is added to the root, so a root that is not a ViewGroup leaves the event
        // unconsumed.
        View rootLayout = getRootView();
        if (rootLayout == null || !(rootLayout instanceof ViewGroup))
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                rootLayout.getLocationOnScreen(screenLocation);
                scrollParent = getScrollParent();
                if (scrollParent != null)
                    scrollParent.requestDisallowInterceptTouchEvent(true);
                int[] location = new int[2];
                getLocationOnScreen(location);
                // Centre in root coordinates: a 40x40 view at screen (100,300) under a root at
                // (0,50) gives (120,270).
                this.centerX = location[0] + getWidth() / 2 - screenLocation[0];
                this.centerY = location[1] + getHeight() / 2 - screenLocation[1];
                // Half the mean of width and height; for the square view this is half a side, 20
                // in the example.
                this.radius = (getWidth() + getHeight()) / 4;

                dragView = new DragView(getContext());
                dragView.setLayoutParams(new ViewGroup.LayoutParams(rootLayout.getWidth(), rootLayout.getHeight()));
                // The drawing cache is a snapshot of the badge as drawn, which the overlay moves
                // around under the finger.
                setDrawingCacheEnabled(true);
                dragView.bitmap = getDrawingCache();
                dragView.setup(centerX,
                        centerY,
                        radius,
                        event.getRawX() - screenLocation[0],
                        event.getRawY() - screenLocation[1]);

                ((ViewGroup) rootLayout).addView(dragView);
                // INVISIBLE keeps the badge's layout space while the overlay shows its copy.
                setVisibility(View.INVISIBLE);
                break;

            case MotionEvent.ACTION_MOVE:
                dragView.moveTo(event.getRawX() - screenLocation[0],
                        event.getRawY() - screenLocation[1]);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollParent != null)
                    scrollParent.requestDisallowInterceptTouchEvent(false);

                // released turns true once the drag went past the break distance; a drag that
                // never broke, or one that was back in range on the last draw, springs back,
                // otherwise it bursts.
                if (!dragView.released)
                    dragView.springBack();
                else if (dragView.inRange)
                    dragView.springBack();
                else
                    dragView.burst(rootLayout);
                break;
            default:
                break;
        }
        // Consuming every event, DOWN included, keeps MOVE and UP coming to this view.
        return true;
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        setBackgroundDrawable(createRoundDrawable((getHeight() > getWidth() ? getHeight() : getWidth()) / 2, color));
    }

    public void setOnRedPointListener(OnRedPointListener clickedListener) {
        this.redPointListener = clickedListener;
    }

    /**
     * Overlay sized to the whole root view, drawing the dragged snapshot, the shrinking anchor
     * circle and the neck between them.
     */
    class DragView extends View {

        private Bitmap bitmap;
        private Paint paint;
        private Circle2 anchor, dragPoint;
        private boolean released;
        private Path path = new Path();
        /**
         * Break distance is dragPoint.radius times this, e.g. 20 * 10 = 200 pixels.
         */
        private int stretchLimit = 10;
        private boolean inRange;

        public DragView(Context context) {
            super(context);
            initPaint();
        }

        /**
         * Notifies the listener, hides the overlay's drawing, plays the frame animation at the
         * drag point and removes both views after 480 ms; the badge itself is not made visible
         * again here, only springBack does that.
         */
        public void burst(View rootLayout) {
            //每次爆炸都要调用接口的点击方法，让用户可以接收点击后的事件
            if (redPointListener != null)
                redPointListener.onPointClicked(RedPoint.this.getId());
            final ImageView boomView = new ImageView(getContext());
            boomView.setLayoutParams(new FrameLayout.LayoutParams(120, 120));
            boomView.setImageResource(R.drawable.boom_anim);

            // A transparent paint makes the bitmap and any neck vanish at once while the animation
            // plays.
            paint.setColor(Color.TRANSPARENT);
            postInvalidate();

            // The 120x120 animation is placed at the top-left corner of the drag circle's bounds.
            boomView.setX(dragPoint.x - dragPoint.radius);
            boomView.setY(dragPoint.y - dragPoint.radius);
            ((ViewGroup) rootLayout).addView(boomView);
            ((AnimationDrawable) boomView.getDrawable()).start();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) DragView.this.getParent()).removeView(DragView.this);
                    ((ViewGroup) boomView.getParent()).removeView(boomView);
                    // The paint color is restored after removal.
                    DragView.this.paint.setColor(backgroundColor);
                }
            }, 480);
        }

        public void springBack() {
            AnimatorSet set = new AnimatorSet();

            // Moves the drag point back to the anchor in 150 ms; the overshoot tension of 6
            // carries it past the anchor and back, giving a bounce.
            ValueAnimator animX = ValueAnimator.ofFloat(dragPoint.x, anchor.x);
            animX.setDuration(150);
            animX.setInterpolator(new OvershootInterpolator(6));
            animX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    dragPoint.x = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });

            ValueAnimator animY = ValueAnimator.ofFloat(dragPoint.y, anchor.y);
            animY.setDuration(150);
            animY.setInterpolator(new OvershootInterpolator(6));
            animY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    dragPoint.y = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });

            set.playTogether(animX, animY);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ((ViewGroup) DragView.this.getParent()).removeView(DragView.this);
                    // Showing the badge only at the end hides the swap from overlay back to the
                    // real view.
                    RedPoint.this.setVisibility(View.VISIBLE);
                }
            });
            set.start();
        }

        public void initPaint() {
            paint = new Paint();
            paint.setColor(backgroundColor);
            paint.setAntiAlias(true);
        }

        public void moveTo(float x, float y) {
            dragPoint.x = x;
            dragPoint.y = y;
            double distance = anchor.distanceTo(dragPoint);
            // Anchor radius shrinks as r*r*k / (d + r*k): with r=20 and k=10 it is 20 at d=0 and
            // 10 at d=200, the break distance.
            anchor.radius = (float) (dragPoint.radius * dragPoint.radius * stretchLimit / (distance + dragPoint.radius * stretchLimit));
            invalidate();
        }

        /**
         * Both circles start with the badge's radius; the drag circle starts at the touch point,
         * not the badge centre.
         */
        public void setup(float anchor_x, float anchor_y, float anchor_radius, float drag_x, float drag_y) {
            released = false;
            anchor = new Circle2(anchor_x, anchor_y, anchor_radius);
            dragPoint = new Circle2(drag_x, drag_y, anchor_radius);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawColor(Color.TRANSPARENT);

            canvas.drawBitmap(bitmap, dragPoint.x - dragPoint.radius, dragPoint.y - dragPoint.radius, paint);

            path.reset();

            float x = dragPoint.x - anchor.x;
            // The y difference is negated so that cosa and sina give a unit vector perpendicular
            // to the anchor-to-drag line; adding and subtracting radius times it gives the two
            // side points on each circle.
            float y = -(dragPoint.y - anchor.y);
            double dis = Math.sqrt(x * x + y * y);
            double cosa = y / dis;
            double sina = x / dis;

            // released is only set, never cleared, until setup runs for the next drag, so once the
            // neck breaks it stays gone even if the finger returns.
            inRange = dis < dragPoint.radius * stretchLimit ? true : false;
            if (inRange && !released) {
                // The neck is a straight edge across the anchor and two quadratic curves bent
                // through the midpoint of the two centres, joined by an edge across the drag
                // circle.
                canvas.drawCircle(anchor.x, anchor.y, anchor.radius, paint);
                //锚点挂载左切点
                path.moveTo((float) (anchor.x - anchor.radius * cosa), (float) (anchor.y - anchor.radius * sina));
                //锚点挂载右切点
                path.lineTo((float) (anchor.x + anchor.radius * cosa), (float) (anchor.y + anchor.radius * sina));
                //动点挂载右切点
                path.quadTo((anchor.x + dragPoint.x) / 2, (anchor.y + dragPoint.y) / 2,
                        (float) (dragPoint.x + dragPoint.radius * cosa), (float) (dragPoint.y + dragPoint.radius * sina));
                //动点挂载左切点
                path.lineTo((float) (dragPoint.x - dragPoint.radius * cosa), (float) (dragPoint.y - dragPoint.radius * sina));
                // Closes the outline back at the anchor's first side point.
                path.quadTo((dragPoint.x + anchor.x) / 2, (dragPoint.y + anchor.y) / 2,
                        (float) (anchor.x - anchor.radius * cosa), (float) (anchor.y - anchor.radius * sina));
                canvas.drawPath(path, paint);
            } else {
                released = true;
            }
        }

        class Circle2 {
            float x;
            float y;
            float radius;

            public Circle2(float x, float y, float radius) {
                this.x = x;
                this.y = y;
                this.radius = radius;
            }

            /**
             * Plain Euclidean distance between the two centres.
             */
            public double distanceTo(Circle2 o) {
                float dx = x - o.x;
                float dy = y - o.y;
                return Math.sqrt(dx * dx + dy * dy);
            }
        }
    }
}
