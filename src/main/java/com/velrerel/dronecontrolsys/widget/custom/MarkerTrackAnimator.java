/*
 * Moves a marker across an AMap along a route of LatLng points and draws the part of the route
 * reached so far as a polyline. setPoints stores the route, precomputes each segment's distance
 * and the total, puts the marker on the first point and drops that point, so points then holds
 * only targets. startMoving starts a thread whose moveStep reports the remaining distance, redraws
 * the track, turns the marker toward points[index] and starts a translate animation; a Timer then
 * waits animDuration, advances index and calls moveStep again. stopMoving and each step share the
 * object lock and the stopped flag; release also removes the marker and line.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MarkerTrackAnimator
{
	private AMap map;
	private long interval = 10 * 1000;
	/**
	 * prevPoint and endPoint are the last two route points, used by updateMarker to face the final
	 * segment; setPoints sets them only when given at least two points.
	 */
	private LatLng prevPoint;
	private LatLng endPoint;
	private BitmapDescriptor icon;
	private LinkedList<LatLng> points = new LinkedList<LatLng>();
	/**
	 * segmentLengths[i] is the distance from route point i to i+1; after the first point is
	 * dropped, that is the segment ending at points[i].
	 */
	private LinkedList<Double> segmentLengths = new LinkedList<Double>();
	private TranslateAnimation moveAnimation;
	private OnMoveListener moveListener;
	private double totalLength = 0.0;
	private double remainingLength = 0.0;
	private Marker marker = null;
	/**
	 * Index into points of the target currently being moved toward; setPoints does not reset it.
	 */
	private int index = 0;
	private Polyline trackLine;
	private boolean pendingIcon = false;	//记录是否需要绘制背景图片， 在添加轨迹点时， 如果icon未设置，记录为true
	private Thread moveThread = null;
	private Timer timer = null;
	/**
	 * Written by stopMoving under the object lock and checked in moveStep before scheduling and
	 * before animating.
	 */
	boolean stopped = false;
	/**
	 * Both the length of each segment's translate animation and the Timer delay before the next
	 * step.
	 */
	private long animDuration = 1000;
	private List<LatLng> visiblePoints = new ArrayList<LatLng>();
	private OnIndexChangeListener indexListener;

	public MarkerTrackAnimator(AMap map)
	{
		this.map = map;
	}

	/**
	 * Called when there are no targets or the last one is reached: faces the marker along
	 * prevPoint to endPoint and snaps it to endPoint.
	 */
	private void updateMarker()
	{
		float rotateAngle = bearingBetween(this.prevPoint, this.endPoint);
		// e.g. a due-east segment (90) with camera bearing 0 gives 270; with camera bearing 30 it
		// gives 300.
		float angle = 360 - rotateAngle + map.getCameraPosition().bearing;
		marker.setRotateAngle(angle);
		marker.setPosition(endPoint);
	}

	private void applyPendingIcon()
	{
		if (!this.pendingIcon)
			return;

		// With no icon yet the flag stays set, so a later applyPendingIcon call can still apply
		// it.
		if (this.icon == null)
			this.pendingIcon = true;
		else
		{
			this.marker.setIcon(this.icon);
			this.pendingIcon = false;
		}
	}

	private void redrawTrack()
	{
		// Shows points up to and including index while at least one point follows it, otherwise
		// all; e.g. with 5 points, index 2 shows 0..2, index 3 shows 0..3, index 4 shows all.
		if (this.index + 2 <= this.points.size())
		{
			this.visiblePoints = this.points.subList(0, this.index + 1);
		}
		else
		{
			this.visiblePoints = this.points;
		}
		// The new line is added before the old one is removed, so a track is on the map
		// throughout.
		Polyline line = this.map
			.addPolyline(new PolylineOptions().addAll(this.visiblePoints).width(7).zIndex(2.5f));

		if (this.trackLine != null)
			this.trackLine.remove();
		this.trackLine = line;
	}

	private float bearingBetween(LatLng p0, LatLng p1)
	{
		double lat0 = p0.latitude;
		double lat1 = p1.latitude;
		double lng0 = p0.longitude;
		double lng1 = p1.longitude;
		double diffLat = lat1 - lat0;
		double diffLng = lng1 - lng0;
		// Treats latitude and longitude as flat coordinates, with no latitude correction; 0 is due
		// north, 90 due east and the range is -180 to 180; e.g. dLat 1, dLng 1 gives 45.
		return (float) (Math.atan2(diffLng, diffLat) / Math.PI * 180.0);
	}

	public void setIcon(BitmapDescriptor icon)
	{
		// The previous descriptor is recycled here, so callers must not keep using it.
		if (this.icon != null)
			this.icon.recycle();
		this.icon = icon;
		if (this.marker != null)
			this.marker.setIcon(this.icon);
	}


	/**
	 * No bounds check; moveStep reads points.get(index), so it must stay below the number of
	 * targets.
	 */
	public void setIndex(int i){
		this.index = i;
	}

	public void setMoveListener(OnMoveListener listener)
	{
		this.moveListener = listener;
	}

	/**
	 * One point places the marker there and leaves points empty, so startMoving then returns at
	 * once.
	 */
	public void setPoint(LatLng p)
	{
		if (p == null)
			return;
		ArrayList<LatLng> l = new ArrayList<LatLng>();
		l.add(p);
		setPoints(l);
	}

	/**
	 * ps must be non-empty: after copying, removeFirst throws on an empty list.
	 */
	public void setPoints(List<LatLng> ps)
	{
		this.points.clear();
		for (LatLng p : ps)
			this.points.add(p);
		if (ps.size() > 1)
		{
			this.endPoint = ps.get(ps.size() - 1);
			this.prevPoint = ps.get(ps.size() - 2);
		}

		this.segmentLengths.clear();

		this.totalLength = 0.0;
		for (int i = 0; i < ps.size() - 1; i++)
		{
			double length = AMapUtils.calculateLineDistance(ps.get(i), ps.get(i + 1));
			this.segmentLengths.add(length);
			this.totalLength += length;
		}
		// Starts at the full route length until the first step subtracts segments.
		this.remainingLength = totalLength;

		// The first point becomes the marker's start and is removed, so each remaining points[i]
		// is the end of segmentLengths[i].
		LatLng startPoint = this.points.removeFirst();

		if (this.marker != null)
		{
			this.marker.setPosition(startPoint);
			this.applyPendingIcon();
		}
		else
		{
			// The marker is created even without an icon; the flag lets a later setPoints call
			// apply one.
			if (this.icon == null)
				this.pendingIcon = true;

			this.marker = this.map.addMarker(new MarkerOptions()
				.belowMaskLayer(true)
				.position(startPoint)
				.icon(this.icon)
				.title("")
				.anchor(0.5f, 0.5f));
		}
	}

	/**
	 * Converts as 360 minus heading, e.g. 90 gives 270; unlike updateMarker it ignores the camera
	 * bearing.
	 */
	public void setHeading(float heading)
	{
		if (this.marker != null)
			this.marker.setRotateAngle(360 - heading);
	}

	public void setAnimDuration(long dur)
	{
		this.animDuration = dur;
	}
	/**
	 * 设置播放时间间隔，单位为毫秒
	 *
	 * @param interval
	 */
	public void setInterval(long interval)
	{
		this.interval = interval;
	}

	public void setMarkerVisible(boolean visible)
	{
		if (this.marker != null)
			this.marker.setVisible(visible);
	}

	public void startMoving()
	{
		// Needs at least one target; a previous run's thread is interrupted and its timer is
		// replaced on the next step.
		if (this.points.size() < 1)
			return;

		this.stopped = false;
		if (this.moveThread != null)
			this.moveThread.interrupt();

		this.moveThread = new Thread(new Runnable()
		{
			private void moveStep()
			{
				try
				{
					// With no targets left, the marker only faces and snaps to the final point.
					if (points.size() < 1)
					{
						updateMarker();
						return;
					}

					// Subtracts the lengths up to and including the segment now starting, so the
					// listener gets the distance left once this step finishes.
					remainingLength = totalLength;
					// e.g. segments 100, 200, 300 (total 600): index 0 leaves 500, index 1 leaves
					// 300, index 2 leaves 0.
					for (int i = 0; i <= index; i++)
						remainingLength -= segmentLengths.get(i);

					if (moveListener != null)
					{
						//修复最后一个点时，减法已经为负数的情况
						if (remainingLength < 0)
						{
							remainingLength = 0;
						}
						moveListener.move(remainingLength);
					}
					redrawTrack();

					// The heading is measured from where the marker actually is, not from the
					// previous route point.
					LatLng start = marker.getPosition();
					LatLng end = points.get(index);

					// Checking stopped and replacing the timer under the same lock as stopMoving
					// means either this step sees the stop or stopMoving cancels the new timer.
					synchronized (MarkerTrackAnimator.this)
					{
						if (stopped)
							return;
						if (timer != null)
							timer.cancel();
						final Timer next = new Timer();
						timer = next;
						timer.schedule(new TimerTask()
						{
							@Override
							public void run()
							{
								// Runs on the Timer's thread, so from the second step on moveStep
								// runs there; the last target ends with updateMarker and
								// cancelling this timer.
								if (index + 1 < points.size())
								{
									index += 1;
									moveStep();
								}
								else
								{
									updateMarker();
									next.cancel();
								}

							}
						}, animDuration);
					}


					float angle = bearingBetween(start, end);
					float rotateAngle = 360 - angle + map.getCameraPosition().bearing;
					marker.setRotateAngle(rotateAngle);
					moveAnimation = new TranslateAnimation(end);
					
					moveAnimation.setInterpolator(new LinearInterpolator());
					moveAnimation.setDuration(animDuration);
					if (indexListener != null)
						indexListener.onIndexChanged(index);

					// On Timer threads the interrupt from stopMoving does not reach here, so the
					// stopped flag is what ends the run.
					if (stopped || Thread.interrupted())
					{
						marker.setAnimation(null);
						return;
					}

					marker.setAnimation(moveAnimation);

					marker.startAnimation();
				}
				catch (Throwable ex)
				{
					ex.printStackTrace();
				}
			}

			public void run()
			{
				moveStep();
			}
		});
		this.moveThread.start();
	}

	public void stopMoving()
	{
		// Holds the lock that moveStep takes before scheduling, so no new timer is scheduled after
		// this block.
		synchronized (this)
		{
			this.stopped = true;
			if (this.marker != null)
				this.marker.setAnimation(null);
			if (this.timer != null)
				this.timer.cancel();
		}
		// index and points are kept, so a later startMoving continues from the current target.
		if (this.moveThread != null)
			this.moveThread.interrupt();
	}

	public void release()
	{
		// Stops the run first so no step touches the marker or line after they are removed.
		this.stopMoving();
		if (this.icon != null)
			this.icon.recycle();
		if (this.marker != null)
		{
			this.marker.destroy();
			this.marker = null;
		}
		if (this.trackLine != null)
		{
			this.trackLine.remove();
			this.trackLine = null;
		}
		this.points.clear();
		this.segmentLengths.clear();
	}
	public int getIndex(){
		return index;
	}
	public Marker getMarker()
	{
		return this.marker;
	}

	public LatLng getPosition()
	{
		// Null until setPoints or setPoint has created the marker.
		if (this.marker == null)
			return null;
		return this.marker.getPosition();
	}

	public interface OnMoveListener
	{
		/**
		 * Gets the distance left after the current segment, clamped at 0; called from the moving
		 * thread or a Timer thread.
		 */
		void move(double rest_length);
	}
	public void setIndexListener(OnIndexChangeListener indexListener) {
		this.indexListener = indexListener;
	}
	public interface OnIndexChangeListener {
		/**
		 * Called once per step with the new target index, from the moving thread or a Timer
		 * thread.
		 */
		void onIndexChanged(int index);
	}
}
