/*
 * Lets the user write by hand and returns a recognised word. Each touch-down in DrawView starts a
 * new stroke in strokes, and every down, move and up adds a point with rounded coordinates and
 * milliseconds since the drawing's first touch. The recognise button stores the area's size in wid
 * and hei and runs TaskNetwork on a copy of the strokes. The candidates it returns fill the list,
 * and tapping one finishes with RESULT_OK and the word under "result_input". The clear button
 * empties the strokes, the path and the candidate list.
 */
package com.brasatia.tudien_persian_english.logic_vechu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renvinor.frame.asynctask.AsyncTaskUtils;
import com.renvinor.frame.asynctask.TaskListener;
import com.renvinor.frame.asynctask.TaskParams;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.task.TaskNetwork;
import com.brasatia.tudien_persian_english.task.TaskType;

import java.util.ArrayList;

/** Handwriting input: records the strokes, has them recognised online and returns the chosen word. */
public class InputDrawActivity extends Activity implements TaskListener {

	/** Size of the writing area as numeric text, read by TaskNetwork. */
	public static String wid, hei;

	/**
	 * Appended to by the touch handler and cleared or copied by the buttons; its emptiness also
	 * decides when the time base restarts.
	 */
	ArrayList<ListPointOj> strokes = new ArrayList<ListPointOj>();
	DrawView drawView;
	ListView lvCandidates;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_draw);
		drawView = new DrawView(this);
		((FrameLayout) findViewById(R.id.draw_area)).addView(drawView,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		lvCandidates = (ListView) findViewById(R.id.lv_candidates);
		lvCandidates.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// Items are cast to String, so the task's results must be strings.
				data.putExtra("result_input", (String) parent.getItemAtPosition(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		findViewById(R.id.btn_clear_draw).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the list also restarts the time base, because the next touch-down finds
				// it empty.
				strokes.clear();
				drawView.path.reset();
				drawView.invalidate();
				lvCandidates.setAdapter(null);
			}
		});
		findViewById(R.id.btn_recognize).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at tap time, after layout, so the size matches the area the points were
				// drawn in.
				wid = String.valueOf(drawView.getWidth());
				hei = String.valueOf(drawView.getHeight());
				// The list is copied, so drawing or clearing afterwards does not change what the
				// task sends; the lang extra defaults to true when absent.
				AsyncTaskUtils.exeTask(new TaskParams(new String[] {}, new int[] {},
						new boolean[] { getIntent().getBooleanExtra("lang", true) }),
						new TaskNetwork(InputDrawActivity.this, TaskType.TASK_NETWORK_INPUT_DRAW,
								new ArrayList<ListPointOj>(strokes), InputDrawActivity.this));
			}
		});
	}

	@Override
	public void onSuccess(int taskType, ArrayList<?> results, String msg) {
		// Each row shows its item's toString().
		lvCandidates.setAdapter(new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1,
				new ArrayList<Object>(results)));
	}

	@Override
	public void onFail(int taskType, String msg) {
		// A null message falls back to the not_found string.
		Toast.makeText(this, msg != null ? msg : getString(R.string.not_found), Toast.LENGTH_SHORT).show();
	}

	/** The writing area: draws the strokes and records their points. */
	class DrawView extends View {
		Path path = new Path();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * Event time of the first touch-down since strokes was last empty.
		 */
		long startTime;

		DrawView(Context context) {
			super(context);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(6);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX(), y = event.getY();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Times run from the drawing's first touch, not each stroke's; a second stroke
				// begun 1500 ms after the first gets times from 1500 upward.
				if (strokes.isEmpty())
					startTime = event.getEventTime();
				strokes.add(new ListPointOj());
				path.moveTo(x, y);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				path.lineTo(x, y);
			} else if (event.getAction() != MotionEvent.ACTION_UP) {
				// Other actions, such as a cancel, are consumed without recording a point.
				return true;
			}
			// Down, move and up each add a point to the latest stroke; up adds nothing to the path
			// but records where the stroke ends.
			strokes.get(strokes.size() - 1).getPointOjs()
					.add(new PointOj(Math.round(x), Math.round(y), (int) (event.getEventTime() - startTime)));
			invalidate();
			return true;
		}
	}
}
