/*
 * A signature pad view: touches build smoothed strokes as Paths, each kept with a copy of the
 * paint it was drawn with, and onDraw paints an optional bitmap and then every stored path.
 * isEmpty turns false once a stroke moves more than 8 pixels from where it began, and clear resets
 * it. Eraser mode, a static flag shared by all instances, draws wider white strokes. While
 * drawing, a linked ScrollView is kept from taking the touch.
 */
package com.britevio.p3phoneapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

public class DrawingView extends View implements View.OnTouchListener 
{
	/**
	 * Static, so switching the eraser affects every DrawingView at once.
	 */
	public static boolean isEraserActive = false;
	private float mX, mY;
	private static final float TOUCH_TOLERANCE = 4;
	private Paint m_Paint;
	/**
	 * Each path is paired with its own Paint copy so later changes to m_Paint's color or width do
	 * not restyle earlier strokes.
	 */
	public ArrayList<Pair<Path,Paint>> paths = new ArrayList<Pair<Path,Paint>>();
	ArrayList<Pair<Path,Paint>> undonePaths = new ArrayList<Pair<Path,Paint>>();
	public boolean isEmpty = true;
	float sX = 0, sY = 0;
	ScrollView mScrollView = null;
	private Canvas m_Canvas;
	private Path m_Path;
	public Bitmap bitmap = null;	
	Bitmap bmImage = null;

	public DrawingView(Context context, AttributeSet attr) 
	{
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.setBackgroundColor(Color.WHITE);
		this.setOnTouchListener(this);
		onCanvasInitialization();
	}

	public void onCanvasInitialization() 
	{
		m_Paint = new Paint();

		m_Paint.setAntiAlias(true);
		m_Paint.setDither(true);
		m_Paint.setColor(Color.parseColor("#000000"));
		m_Paint.setStyle(Paint.Style.STROKE);
		m_Paint.setStrokeJoin(Paint.Join.ROUND);
		m_Paint.setStrokeCap(Paint.Cap.ROUND);
		m_Paint.setStrokeWidth(2);

		m_Canvas = new Canvas();
		m_Path = new Path();

		Paint p = new Paint(m_Paint);
		// Seeds the list with the current path so it is drawn even before the first touch.
		paths.add(new Pair<Path, Paint>(m_Path, p));
		isEmpty = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) 
	{
		// Stops the scroll view from intercepting the gesture mid-stroke.
		if(mScrollView!=null)
			mScrollView.requestDisallowInterceptTouchEvent(true);
		
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			invalidate();
			
			break;
		}
		// Consuming every event keeps MOVE and UP events coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		if (bitmap != null)
			canvas.drawBitmap(bitmap, 0, 0, m_Paint);

		// draw all the remembered paths
		for (Pair<Path, Paint> p : paths)
			canvas.drawPath(p.first, p.second);
	}	

	private void touch_start(float x, float y) 
	{
		// Eraser strokes are white at width 6 and pen strokes black at width 3; the copy is taken
		// before the path restarts.
		if (isEraserActive) 
		{
			m_Paint.setColor(Color.WHITE);
			m_Paint.setStrokeWidth(6);
			Paint p = new Paint(m_Paint);
			paths.add(new Pair<Path, Paint>(m_Path, p));
		} 
		else 
		{
			m_Paint.setColor(Color.BLACK);
			m_Paint.setStrokeWidth(3);
			Paint p = new Paint(m_Paint);
			paths.add(new Pair<Path, Paint>(m_Path, p));
		}
		// sX and sY keep the stroke's start for the emptiness test in touch_move.
		m_Path.reset();
		m_Path.moveTo(x, y);
		mX = x;
		mY = y;
		sX = x;
		sY = y;
	}

	private void touch_move(float x, float y) 
	{
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Moves under 4 pixels on both axes are skipped; otherwise the curve uses the last point
		// as control and the midpoint as end, e.g. from (0,0) to (10,0) it curves to (5,0).
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) 
		{
			m_Path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
		// Straight-line distance from the stroke's start: starting at (0,0) and now at (6,8) gives
		// 10, which is over 8 and marks the view as drawn on.
		double sqDist = Math.sqrt(Math.pow((sX - x), 2)+ Math.pow((sY - y), 2));
		if(sqDist > 8)
		{
			isEmpty = false;
		}
	}

	private void touch_up() 
	{
		// Closes the stroke at the last accepted point, since touch_move stops at midpoints.
		m_Path.lineTo(mX, mY);
		
			m_Canvas.drawPath(m_Path, m_Paint);
		
		// A fresh Path keeps the finished stroke from being reset by the next touch_start.
		m_Path = new Path();
		Paint p = new Paint(m_Paint);
		paths.add(new Pair<Path, Paint>(m_Path, p));
	}

	/**
	 * Drops every stored path and the background bitmap and marks the pad empty.
	 */
	public final void clear() 
	{
		isEmpty = true;
		bitmap = null;
		paths.clear();
		invalidate();
	}

	public final Canvas getCanvas() 
	{
		return m_Canvas;
	}

	public final ArrayList<Pair<Path, Paint>> getPaths()
	{
		return paths;
	}

	public boolean isEmpty() 
	{
		return isEmpty;
	}
	
	public void setScrollView(ScrollView scrollview)
	{
		mScrollView = scrollview;		
	}
	
	/**
	 * Does not invalidate, so the bitmap appears on the next redraw.
	 */
	public void drawBitmap(Bitmap bm)
	{
		bitmap = bm;
	}
}
