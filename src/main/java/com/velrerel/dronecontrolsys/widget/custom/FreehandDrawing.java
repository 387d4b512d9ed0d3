/*
 * A touch view where the user first sketches a freehand stroke and then edits it as a polygon.
 * While drawing, move events collect up to 150 de-duplicated points and extend a live path. On
 * release, finishStroke reduces the points with Ramer-Douglas-Peucker, rebuilds the path as
 * straight segments, computes segment midpoints and, in closed mode, self-intersections, and then
 * sets finished. After that, touches hit-test vertices and long-segment midpoints to drag, insert
 * or delete vertices, deleting when a drag is released over the center target, and each vertex
 * change goes through setPoints. onDraw renders the path, fill, handles and intersection rings,
 * and the TouchCallback reports center entry, stroke changes and intersection counts.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velrerel.dronecontrolsys.base.AndroidUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 自由绘制画布
 */
public class FreehandDrawing extends View {
    /**
     * Listener notified from handleTouchEvent and onDraw; onIntersectionCountChanged runs on each
     * draw while handles are shown, not only when the count changes.
     */
    public interface TouchCallback {
        void onCenterEntered();
        void onStrokeChanged();
        void onIntersectionCountChanged(int intersectionCount);
    }
    //画线模式,开放或者封闭
    private static final int MODE_OPEN = 0;
    /**
     * In closed mode the path is closed back to the first point and filled, computeMidPoints adds
     * a midpoint for the closing segment, and the shape is checked for self-intersections.
     */
    private static final int MODE_CLOSED = 1;
    //中心点圆心手指宽度
    public static final int CENTER_RADIUS = 130;
    //触摸的点的宽度
    public static final int HIT_RADIUS = 70;
    //填充颜色
    public static final String FILL_COLOR = "#7fd4edba";
    //描边
    public static final String STROKE_COLOR = "#4ec400";

    /**
     * HitResult types; hitTest uses -1 for a touch that hits nothing.
     */
    public static final int TYPE_POINT = 0;
    public static final int TYPE_MIDPOINT = 1;
    /**
     * Segments longer than this many pixels get a midpoint handle; shorter ones can't be split by
     * touch, since hitTest and onDraw skip their midpoints.
     */
    private static final int LONG_SEGMENT = 100;
    /**
     * Recording stops at this many points; later moves still extend the drawn path but add no
     * points.
     */
    private static final int MAX_POINTS = 150;
    public static final int PATH_STROKE_WIDTH = 8;


    //实际画出来的点
    public ArrayList<PointF> points = new ArrayList<>();
    //简化的点
    private ArrayList<PointF> simplified = new ArrayList<>();
    //中间点
    public ArrayList<MidPoint> midPoints = new ArrayList<>();
    //相交点
    private ArrayList<PointF> intersections = new ArrayList<>();

    /**
     * Set from intersections.size() > 0 in finishStroke and kept equal to that test in onDraw.
     */
    private boolean hasIntersections;

    private static final int HANDLE_STROKE_WIDTH = 36;
    private static final int DOT_STROKE_WIDTH = 20;
    /**
     * Largest perpendicular distance, in pixels, that a dropped point may lie from the simplified
     * line.
     */
    private static final int SIMPLIFY_THRESHOLD = 20;
    private static final boolean ENABLED = true;
    private Boolean showHandles = false;
    /**
     * False while a stroke is being drawn and true after finishStroke, which switches
     * handleTouchEvent to editing; reset sets it back, clear does not.
     */
    public boolean finished = false;
    //中心圆点
    private PointF center = new PointF(HIT_RADIUS, HIT_RADIUS);
    /**
     * Read by finishStroke, computeMidPoints, setPoints and onDraw; starts as an open line.
     */
    public int mode = MODE_OPEN;
    /**
     * Makes onStrokeChanged fire once for each exit from the center area during a drag; it is
     * cleared each time the finger is back inside.
     */
    private boolean leftCenter = false;

    //画笔部分
    private Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint outlinePaint;
    private Paint dotPaint;
    private Paint pathPaint;
    private Paint fillPaint;
    //Path
    private Path path;
    /**
     * End of the live path, used as the control point of the next quadTo.
     */
    private float lastX;
    private float lastY;
    /**
     * Target chosen on ACTION_DOWN in edit mode and reused by the move and up events that follow.
     */
    private HitResult hitResult;
    private TouchCallback callBack;

    /**
     * 触摸的点
     */
    class HitResult {
        public int type;
        public int index;

        public HitResult(int type, int index) {
            this.type = type;
            this.index = index;
        }
    }

    /**
     * 点
     */
    class HitCandidate {
        public int index;
        public double distance;
        public int type;

        public HitCandidate(int index, double distance, int type) {
            this.index = index;
            this.distance = distance;
            this.type = type;
        }
    }

    /**
     * Midpoint of one polyline segment; x and y copy the point's coordinates at construction, and
     * longSegment decides whether it is drawn and hit-testable.
     */
    public class MidPoint {
        public PointF point;
        public boolean longSegment;
        public float x;
        public float y;

        public MidPoint(PointF point, boolean longSegment) {
            this.point = point;
            this.longSegment = longSegment;
            this.x = point.x;
            this.y = point.y;
        }
    }

    /**
     * Intersects the infinite lines through p1-p2 and p3-p4 using the determinant form, with both
     * coordinates sharing one denominator. For example, p1 (0,0), p2 (2,2), p3 (0,2) and p4 (2,0)
     * give a denominator of -8 and numerators of -8, so the crossing is (1,1). It is called only
     * after segmentsIntersect has accepted the pair.
     */
    private void addIntersection(PointF p1, PointF p2, PointF p3, PointF p4) {
        PointF intersection = new PointF();
        intersection.x = ((p1.x * p2.y - p1.y * p2.x) * (p3.x - p4.x) -
                (p1.x - p2.x) * (p3.x * p4.y - p3.y * p4.x)) / ((p1.x - p2.x) *
                (p3.y - p4.y) - (p1.y - p2.y) * (p3.x - p4.x));
        intersection.y = ((p1.x * p2.y - p1.y * p2.x) * (p3.y - p4.y) -
                (p1.y - p2.y) * (p3.x * p4.y - p3.y * p4.x)) / ((p1.x - p2.x) *
                (p3.y - p4.y) - (p1.y - p2.y) * (p3.x - p4.x));
        intersections.add(intersection);
    }

    /**
     * Adds 0.5 with the sign of dp before truncating, so the result rounds half away from zero;
     * for example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
     */
    public static int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dp >= 0 ? 1 : -1) * 0.5f + dp * scale);
    }

    /**
     * Simplify points using Ramer-Douglas-Peucker
     */
    private ArrayList<PointF> simplifyPoints() {
        // The first pass measures each interior point against the chord from the first point to
        // the last; distances[i] belongs to points[i + 1], which is why index is set to i + 1.
        double maxDistance = 0.0d;
        int index = 1;
        Stack<ArrayList> stack = new Stack<>();
        ArrayList<Double> distances = new ArrayList<>();
        simplified.clear();
        for (int i = 1; i < points.size() - 1; i++) {
            distances.add(
                    pointLineDistance(points.get(0), points.get(points.size() - 1), points.get(i)));
        }
        if (distances.size() > 0) {
            maxDistance = distances.get(0);
        }
        for (int i = 1; i < distances.size(); i++) {
            if (distances.get(i) > maxDistance) {
                maxDistance = distances.get(i);
                index = i + 1;
            }
        }
        // If the farthest point is within the threshold, only the two endpoints survive. Otherwise
        // the list is split at that point, with both halves sharing it, and the halves are
        // processed from a stack instead of by recursion.
        if (maxDistance > SIMPLIFY_THRESHOLD) {
            stack.push(subPoints(0, index, points));
            stack.push(subPoints(index, points.size() - 1, points));
            simplified.add(points.get(0));
            // Stack is now like this:
            // [[0 -> index], [index -> len-1]]
            // Current line goes from the start of this last array to its end. The array end is a simplified point so add it to the remaining points list
            // Start popping off the stack, process the arrays, and decided whether to create a new array from it or to consider it simplified
            ArrayList<PointF> processingPoints = new ArrayList<>();
            while (stack.size() != 0) {
                distances.clear();
                processingPoints.clear();
                processingPoints.addAll(stack.pop());
                // A two-point piece has nothing to drop, so only its end point is kept.
                if (processingPoints.size() == 2) {
                    simplified.add(processingPoints.get(1));
                    continue;
                }
                for (int i = 1; i < processingPoints.size() - 1; i++) {
                    distances.add(pointLineDistance(processingPoints.get(0),
                            processingPoints.get(processingPoints.size() - 1),
                            processingPoints.get(i)));
                }
                // Pieces reaching here have at least three points, because each split index lies
                // strictly inside its piece, so distances is never empty.
                maxDistance = distances.get(0);
                index = 1;
                for (int i = 1; i < distances.size(); i++) {
                    if (distances.get(i) > maxDistance) {
                        maxDistance = distances.get(i);
                        index = i + 1;
                    }
                }
                // Each accepted piece contributes only its end point, since its start is the end
                // of the piece to its left or the first point, so no kept point is added twice.
                if (maxDistance > SIMPLIFY_THRESHOLD) {
                    stack.push(subPoints(0, index, processingPoints));
                    stack.push(
                            subPoints(index, processingPoints.size() - 1, processingPoints));
                } else {
                    simplified.add(processingPoints.get(processingPoints.size() - 1));
                }
            }
        } else {
            simplified.add(points.get(0));
            simplified.add(points.get(points.size() - 1));
        }

        // Pieces are popped right half first, so simplified is not in stroke order; filtering the
        // original points against it restores that order.
        return filterToOriginal(simplified);
    }

    private void finishStroke() {

        if (points.size() == 0) {
            return;
        }
        // A single point skips simplification and midpoint calculation, leaving midPoints
        // unchanged.
        if (points.size() > 1) {
            points = simplifyPoints();
            computeMidPoints(points);
        }
        // The quadratic preview is discarded and the path is rebuilt as straight segments through
        // the kept points.
        path.reset();
        if (points.size() > 0) {
            path.moveTo(points.get(0).x, points.get(0).y);
        }
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }

        // Only a closed shape is checked for crossings; an open stroke leaves intersections
        // untouched.
        if (mode == MODE_CLOSED) {
            path.close();
            computeIntersections();
            hasIntersections = intersections.size() > 0;
            invalidate();
        }
        // From here on, handleTouchEvent treats touches as edits of the existing points.
        finished = true;
    }

    /**
     * Collects vertices and long-segment midpoints that lie strictly within HIT_RADIUS of the
     * touch and returns the nearest, or type -1 on a miss. At equal distances the earlier
     * candidate wins, and vertices are listed before midpoints, so a vertex beats a midpoint at
     * the same distance.
     */
    private HitResult hitTest(float x, float y) {
        List<HitCandidate> possibleHits = new ArrayList<HitCandidate>();
        for (int i = 0; i < points.size(); i++) {
            PointF p = new PointF(x, y);
            double d = distance(p, points.get(i));
            if (d < HIT_RADIUS) {
                possibleHits.add(new HitCandidate(i, d, TYPE_POINT));
            }
        }
        for (int i = 0; i < midPoints.size(); i++) {
            PointF p = new PointF(x, y);
            double d = distance(p, midPoints.get(i).point);
            if (d < HIT_RADIUS && midPoints.get(i).longSegment) {
                possibleHits.add(new HitCandidate(i, d, TYPE_MIDPOINT));
            }
        }

        if (possibleHits.size() < 1) {
            return new HitResult(-1, 0);
        } else if (possibleHits.size() == 1) {
            return new HitResult(possibleHits.get(0).type, possibleHits.get(0).index);
        } else {
            // Return the closest of the possible hits
            double closest = possibleHits.get(0).distance;
            HitCandidate candidate = possibleHits.get(0);
            for (int i = 0; i < possibleHits.size(); i++) {
                if (possibleHits.get(i).distance < closest) {
                    closest = possibleHits.get(i).distance;
                    candidate = possibleHits.get(i);
                }
            }
            return new HitResult(candidate.type, candidate.index);
        }
    }

    /**
     * Check for self intersections and store the point of intersection
     */
    private void computeIntersections() {
        // Tests only non-adjacent segment pairs, since neighbours share an endpoint and would
        // always touch. With five points, the pairs are 0-1/2-3, 0-1/3-4, 1-2/3-4, 1-2/4-0 and
        // 2-3/4-0. The first loop skips the closing segment 4-0 because it shares point 0 with
        // segment 0-1, and the outer loop below stops before segment 3-4, which shares point 4
        // with it.
        int pointsSize = points.size();
        intersections.clear();
        // Check the first segment against the non-adjacent segments
        for (int i = 2; i < pointsSize - 1; i++) {
            if (segmentsIntersect(points.get(0), points.get(1), points.get(i),
                    points.get(i + 1))) {
                addIntersection(points.get(0), points.get(1), points.get(i),
                        points.get(i + 1));
            }
        }
        // For each segment i, j starts at 2 to skip its right-hand neighbour, and the closing
        // segment is tested separately after the inner loop.
        for (int i = 1; i < points.size() - 2; i++) {
            for (int j = 2; j < points.size() - i - 1; j++) {
                if (segmentsIntersect(points.get(i), points.get(i + 1), points.get(i + j),
                        points.get(i + j + 1))) {
                    addIntersection(points.get(i), points.get(i + 1), points.get(i + j),
                            points.get(i + j + 1));
                }
            }
            if (segmentsIntersect(points.get(i), points.get(i + 1),
                    points.get(points.size() - 1), points.get(0))) {
                addIntersection(points.get(i), points.get(i + 1),
                        points.get(points.size() - 1), points.get(0));
            }
        }
    }

    /**
     * Builds one MidPoint per consecutive pair and flags it long when the segment exceeds
     * LONG_SEGMENT pixels; for example, (0,0) to (120,0) gives (60,0), flagged long. In closed
     * mode one more midpoint, for the last-to-first segment, goes at the end, so its index + 1
     * equals points.size() and inserting there appends a vertex after the last one.
     */
    private void computeMidPoints(ArrayList<PointF> midPointPoints) {
        midPoints.clear();

        for (int i = 0; i < midPointPoints.size() - 1; i++) {
            float x = (midPointPoints.get(i).x + midPointPoints.get(i + 1).x) / 2f;
            float y = (midPointPoints.get(i).y + midPointPoints.get(i + 1).y) / 2f;
            boolean long_segment = false;
            if (distance(midPointPoints.get(i), midPointPoints.get(i + 1)) > LONG_SEGMENT) {
                long_segment = true;
            }
            midPoints.add(new MidPoint(new PointF(x, y), long_segment));
        }

        if (mode == MODE_CLOSED) {
            float x = (midPointPoints.get(0).x + midPointPoints.get(midPointPoints.size() - 1).x) / 2f;
            float y = (midPointPoints.get(0).y + midPointPoints.get(midPointPoints.size() - 1).y) / 2f;
            boolean long_segment = false;
            if (distance(midPointPoints.get(0), midPointPoints.get(midPointPoints.size() - 1)) > LONG_SEGMENT) {
                long_segment = true;
            }
            midPoints.add(new MidPoint(new PointF(x, y), long_segment));
        }
    }

    /**
     * 删除重复的点
     */
    public static ArrayList removeDuplicates(ArrayList list) {
        // Keeps the first occurrence of each element in order, comparing with equals, and returns
        // a new list; the work grows quadratically with the list size. handleTouchEvent calls it
        // after each move, so a position already recorded is not stored twice.
        ArrayList tempList = new ArrayList();
        for (Object s : list) {
            if (!tempList.contains(s)) {
                tempList.add(s);
            }
        }
        return tempList;
    }

    /**
     * Runs a bounding-box check first, then a straddle test in which each segment's endpoints must
     * lie on opposite sides of, or on, the line through the other. Products of zero pass, so
     * segments that only touch at an endpoint, or that are collinear and overlap, count as
     * intersecting.
     */
    private boolean segmentsIntersect(PointF p1, PointF p2, PointF q1, PointF q2) {
        if ((maxX(p1, p2) >= minX(q1, q2)) &&
                (maxX(q1, q2) >= minX(p1, p2)) &&
                (maxY(p1, p2) >= minY(q1, q2)) &&
                (maxY(q1, q2) >= minY(p1, p2)) &&
                (cross(q1, p2, p1) * cross(p2, q2, p1) >= 0) &&
                (cross(p1, q2, q1) * cross(q2, p2, q1) >= 0)) {
            return true;
        }
        return false;
    }

    private float maxX(PointF p1, PointF p2) {
        return p1.x > p2.x ? p1.x : p2.x;
    }

    private float maxY(PointF p1, PointF p2) {
        return p1.y > p2.y ? p1.y : p2.y;
    }

    /**
     * Z component of (p1 - p3) x (p2 - p3); its sign gives the orientation of p1 and p2 as seen
     * from p3, and zero means the three points are collinear.
     */
    private float cross(PointF p1, PointF p2, PointF p3) {
        return (p1.x - p3.x) * (p2.y - p3.y) - (p2.x - p3.x) * (p1.y - p3.y);
    }

    /**
     * Filter a set of points to original points only
     *
     * @param simplified Points that need to be a member of original points
     * @return The filtered points
     */
    private ArrayList<PointF> filterToOriginal(ArrayList<PointF> simplified) {
        // Walks the original points in order and keeps each one that simplified contains.
        int pointsSize = points.size();
        ArrayList<PointF> out = new ArrayList<>();

        for (int i = 0; i < pointsSize; i++) {
            if (simplified.contains(
                    points.get(i))) {
                out.add(points.get(i));
            }
        }
        return out;
    }

    private float minX(PointF p1, PointF p2) {
        return p1.x < p2.x ? p1.x : p2.x;
    }

    private float minY(PointF p1, PointF p2) {
        return p1.y < p2.y ? p1.y : p2.y;
    }

    /**
     * Copies ps and trims it. With start 0 it drops the elements after end; otherwise it drops the
     * first start elements and ignores end, which is the last index at each call site. For ten
     * points, (0, 4) keeps 0..4 and (4, 9) keeps 4..9, and both share point 4.
     */
    private ArrayList<PointF> subPoints(int start, int end, ArrayList<PointF> ps) {
        ArrayList<PointF> subPoints = new ArrayList<>();
        subPoints.addAll(ps);
        int pSize = ps.size();
        if (start == 0) {
            for (int i = end + 1; i < pSize; i++) {
                subPoints.remove(subPoints.get(subPoints.size() - 1));
            }
        } else {
            for (int i = 0; i < start; i++) {
                subPoints.remove(0);
            }
        }
        return subPoints;
    }

    /**
     * Must follow startStroke, which sets lastX and lastY to the path's current end.
     */
    private void extendStroke(float x, float y) {
        // Draw a quadratic to the current point, with the last point as the control point
        path.quadTo(lastX, lastY, x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * Clears any earlier path but does not touch points, so the first recorded point comes from
     * the first move event.
     */
    private void startStroke(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * Returns the perpendicular distance from P to the line through A and B as twice the
     * triangle's area divided by the base AB. For example, A (0,0), B (4,0) and P (0,3) give sides
     * 4, 5 and 3, s = 6, area sqrt(6·2·1·3) = 6, and distance 12 / 4 = 3. Math.max stops rounding
     * from passing a small negative value to sqrt when the points are nearly collinear.
     */
    protected double pointLineDistance(PointF A, PointF B, PointF P) {
        double ba = distance(A, B);
        double bp = distance(B, P);
        //s=(a+b+c)/2
        //a、b、c为三角形的三边
        double ap = distance(A, P);
        double s = (ba + bp + ap) / 2;
        //海伦公式（又译作希伦公式、海龙公式、希罗公式）
        //根据三角形的三边长求三角形面积
        double S = Math.sqrt(Math.max(0d, s * (s - ba) * (s - bp) * (s - ap)));
        return (S * 2) / ba;
    }

    public double distance(PointF p1, PointF p2) {
        return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
    }

    //构造
    public FreehandDrawing(Context context, AttributeSet attrs) {
        super(context, attrs);
        handlePaint.setStrokeJoin(Paint.Join.ROUND);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        handlePaint.setStrokeWidth(HANDLE_STROKE_WIDTH);//在画笔为填充模式下，这并不适合画笔的宽度
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(Color.RED);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStrokeWidth(5.f);//在画笔为填充模式下，这并不适合画笔的宽度
        outlinePaint.setStyle(Paint.Style.STROKE);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.BLACK);
        dotPaint.setStrokeJoin(Paint.Join.ROUND);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStrokeWidth(DOT_STROKE_WIDTH);//在画笔为填充模式下，这并不适合画笔的宽度
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//定义画笔
        pathPaint.setColor(Color.parseColor(STROKE_COLOR));//画笔颜色
        pathPaint.setStyle(Paint.Style.STROKE);//画笔渲染,画边框
        pathPaint.setStrokeJoin(Paint.Join.ROUND);//两线交接处
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeWidth(PATH_STROKE_WIDTH);//在画笔为填充模式下，这并不适合画笔的宽度
        pathPaint.setDither(true);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor(FILL_COLOR));
        fillPaint.setStyle(Paint.Style.FILL);

        // The center drop target is placed 24dp in from the screen width and 243dp down, and it is
        // compared against the event coordinates in handleTouchEvent.
        int screen_width = AndroidUtils.getScreenWidth(context);
        int dWidth = dpToPx(getContext(), 24);
        int dHeight = dpToPx(getContext(), 243);
        center = new PointF(screen_width - dWidth, dHeight);

        path = new Path();


    }

    //构造
    public FreehandDrawing(Context context, AttributeSet attrs, Paint defStyle) {
        this(context, attrs);
    }
    //构造
    public FreehandDrawing(Context context) {
        this(context, null);
    }

    public boolean processTouch(MotionEvent event) { return handleTouchEvent(event); }

    /**
     * 触碰事件
     */
    public boolean handleTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only y is clamped, so points never lie above the top edge; x can still be negative.
        if (y < 0) {
            y = 0;
        }
        // Before finishStroke, touches draw a stroke; after it, they edit the finished points.
        if (!finished) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Handles stay hidden while drawing; ACTION_UP shows them again.
                    showHandles = false;
                    startStroke(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Beyond MAX_POINTS the path still follows the finger, but no more points are
                    // recorded.
                    if (points.size() < MAX_POINTS) {
                        points.add(new PointF(x, y));
                    }
                    //去掉重复的点
                    points = removeDuplicates(points);
                    extendStroke(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    finishStroke();
                    showHandles = true;
                    invalidate();
                    break;
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A miss gives type -1, so neither branch below runs and the following moves
                    // change nothing.
                    hitResult = hitTest(x, y);
                    if (hitResult.type == TYPE_POINT) {
                        points.set(hitResult.index, new PointF(x, y));
                        setPoints(points);
                        invalidate();
                    }
                    if (hitResult.type == TYPE_MIDPOINT) {
                        // Tapping a midpoint inserts a vertex between its segment's endpoints.
                        // Midpoint 2 lies on segment 2-3, so the new vertex takes index 3 and the
                        // old vertex 3 moves to 4; later moves and the release address it as index
                        // + 1.
                        points.add(hitResult.index + 1, new PointF(x, y));
                        setPoints(points);
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Inside the center area, onCenterEntered fires on each move and re-arms
                    // leftCenter; on leaving, onStrokeChanged fires once until the finger comes
                    // back.
                    if (distance(new PointF(x, y), center) < CENTER_RADIUS) {
                        if (callBack != null) {
                            callBack.onCenterEntered();
                            leftCenter = false;
                        }
                    } else {
                        if (!leftCenter && callBack != null) {
                            leftCenter = true;
                            callBack.onStrokeChanged();
                        }
                    }
                    if (hitResult.type == TYPE_POINT) {
                        points.set(hitResult.index, new PointF(x, y));
                        setPoints(points);
                        invalidate();
                    }
                    if (hitResult.type == TYPE_MIDPOINT) {
                        points.set(hitResult.index + 1, new PointF(x, y));
                        setPoints(points);
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    callBack.onStrokeChanged();
                    // With only one vertex left, the whole shape is dropped and drawing starts
                    // over.
                    if (points.size() == 1) {
                        reset();
                    } else if (distance(new PointF(x, y), center) < CENTER_RADIUS) {
                        // Released over the center: remove the dragged point
                        if (hitResult.type == TYPE_POINT) {
                            points.remove(hitResult.index);
                            setPoints(points);
                            invalidate();
                        } else if (hitResult.type == TYPE_MIDPOINT) {
                            // A midpoint drag already inserted a vertex on the down event, so
                            // releasing it over the center removes that inserted vertex at index +
                            // 1.
                            points.remove(hitResult.index + 1);
                            setPoints(points);
                            invalidate();
                        }
                    } else {
                        // Away from the center, the dragged vertex is placed at the release
                        // position.
                        if (hitResult.type == TYPE_POINT) {
                            points.set(hitResult.index, new PointF(x, y));
                            setPoints(points);
                            invalidate();
                        } else if (hitResult.type == TYPE_MIDPOINT) {
                            points.set(hitResult.index + 1, new PointF(x, y));
                            setPoints(points);
                        }
                    }
                    break;
            }
        }

        return true;
    }

    /**
     * 清除所有点
     */
    public void clear() {
        // Unlike reset, this leaves finished unchanged, so a finished view stays in edit mode.
        points.clear();
        midPoints.clear();
        path.reset();
        intersections.clear();
        invalidate();
    }

    /**
     * Draws the stroke and then, in closed mode, the fill over it. Vertex handles, long-segment
     * midpoint dots and intersection rings appear only while showHandles is set and there are
     * points.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draw the path
        canvas.drawPath(path, pathPaint);
        if (mode == MODE_CLOSED) {
            canvas.drawPath(path, fillPaint);
        }
        // Draw the handles and mids if they are enabled
        if (showHandles && points.size() > 0) {
            // Each vertex gets a white filled disc of radius 14 inside a black ring of radius 16;
            // handlePaint is reset to fill on each pass because drawing the ring switches it to
            // stroke.
            for (int i = 0; i < points.size(); i++) {
                //控制点颜色
                handlePaint.setColor(Color.WHITE);
                handlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(points.get(i).x, points.get(i).y, 14, handlePaint);
                handlePaint.setColor(Color.BLACK);
                handlePaint.setStyle(Paint.Style.STROKE);
                handlePaint.setStrokeWidth(2.f);
                canvas.drawCircle(points.get(i).x, points.get(i).y, 16, handlePaint);

            }

            for (int i = 0; i < midPoints.size(); i++) {
                if (midPoints.get(i).longSegment) {
                    canvas.drawPoint(midPoints.get(i).x, midPoints.get(i).y, dotPaint);
                }
            }

            // Together, the two branches leave hasIntersections equal to intersections.size() > 0.
            if (intersections.size() > 0 && !hasIntersections) {
                // There is a change in state from no intersections -> has intersections
                hasIntersections = true;
            } else if (intersections.size() == 0 && hasIntersections) {
                // Has intersections -> no intersections
                hasIntersections = false;
            }

            // Reports the count on every draw, even when it has not changed.
            callBack.onIntersectionCountChanged(intersections.size());


            // Each computed crossing gets a red ring of radius 50.
            for (int i = 0; i < intersections.size(); i++) {
                //画交叉点
                canvas.drawCircle(intersections.get(i).x, intersections.get(i).y, 50, outlinePaint);
            }
        }
    }

    /**
     * 给点重绘
     */
    public void setPoints(ArrayList<PointF> points) {
        // Needs a non-empty list, since the first point is read directly. Midpoints come from the
        // new list, the path becomes straight segments through it, and the list becomes
        // this.points. In closed mode intersections are recomputed; in open mode they keep their
        // last value.
        computeMidPoints(points);
        path.reset();
        path.moveTo(points.get(0).x, points.get(0).y);
        showHandles = true;
        this.points = points;

        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }
        if (mode == MODE_CLOSED) {
            computeIntersections();
            path.close();
        }
        invalidate();
    }

    /**
     * Returns the view to drawing mode; invalidate only schedules a redraw, so its place before
     * the last two lines does not matter.
     */
    public void reset() {
        points.clear();
        midPoints.clear();
        path.reset();
        invalidate();
        finished = false;
        intersections.clear();

    }

    /**
     * Needed before the first stroke finishes, because onDraw, once handles show, and edit-mode
     * releases call it without checking for null.
     */
    public void setCallBack(TouchCallback callBack) {
        this.callBack = callBack;
    }

}
