/*
 * Runs the app's network jobs on a background thread, choosing the job by taskType: handwriting
 * recognition, word of the day, or online translation. Each job first checks connectivity and,
 * when offline, stores a localized message in msg and reports failure. For handwriting,
 * buildRequest, inkToJson, strokeToJson and jsonArr turn the drawn strokes in arrInput into a JSON
 * request, which is posted to a recognition endpoint. parseRes then reduces the reply to a list of
 * candidate words. Results go back through arrReturn, together with a TASK_DONE or TASK_FAILED
 * flag.
 */
package com.brasatia.tudien_persian_english.task;

import android.content.Context;

import com.enum_definition.GlobalResources;
import com.renvinor.frame.asynctask.BaseTask;
import com.renvinor.frame.asynctask.TaskListener;
import com.renvinor.frame.asynctask.TaskParams;
import com.renvinor.frame.database.BaseObject;
import com.renvinor.frame.net.BaseNetSupport;
import com.renvinor.frame.utils.Mlog;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.logic_vechu.InputDrawActivity;
import com.brasatia.tudien_persian_english.logic_vechu.ListPointOj;
import com.brasatia.tudien_persian_english.logic_vechu.PointOj;
import com.brasatia.tudien_persian_english.net.NetTranslator_WordOfDay;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;

import common_utils.CheckInternet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskNetwork extends BaseTask implements TaskType {
	String TAG=TaskNetwork.class.getSimpleName();
	
	/**
	 * Holds the context only when it is a HomeActivityLifeCycle; otherwise it stays null and the
	 * word-of-day job passes null on.
	 */
	HomeActivityLifeCycle ins;
	
	public TaskNetwork(TaskListener taskListener, int taskType,
			ArrayList<?> arrInput, Context context) {
		super(taskListener, taskType, arrInput, context);
		if(context instanceof HomeActivityLifeCycle){
			ins=(HomeActivityLifeCycle)context;
		}
	}

	@Override
	protected Boolean doInBackground(TaskParams... pa) {
		switch (taskType) {
		case TaskType.TASK_NETWORK_INPUT_DRAW:{	
			if (!CheckInternet.isNetworkAvailable(context)) {
				msg = context.getString(R.string.network_not_available);
				return TASK_FAILED;
			}
			
			String url="";
			// The first boolean of the first TaskParams selects the language: true sends the
			// request to the English handwriting endpoint, false to the Persian one.
			boolean isEn=pa[0].getBooleanParams()[0];
			if(isEn){
				url="https://inputtools.google.com/request?itc=en-t-i0-handwrit&app=translate";
				
			}else{
				url="https://inputtools.google.com/request?itc=fa-t-i0-handwrit&app=translate";
			}
			
			try {
				// arrInput must be the stroke list, and the writing-area size comes from
				// InputDrawActivity's static wid and hei fields.
				String res=BaseNetSupport.method_POST(url, buildRequest((ArrayList<ListPointOj>)arrInput, InputDrawActivity.wid, InputDrawActivity.hei));

				ArrayList<String> arrWords		=	this.parseRes(res);
				// Success needs at least one candidate; an empty parse or a JSONException from
				// building or parsing both end in TASK_FAILED.
				if(arrWords!=null&&arrWords.size()>0){
					this.arrReturn=arrWords;
					return TASK_DONE;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			
			return TASK_FAILED;
		}
		case TaskType.TASK_WORD_OF_DAY:{
			if (!CheckInternet.isNetworkAvailable(context)) {
				msg = context.getString(R.string.network_not_available);
				return TASK_FAILED;
			}
			
			System.out.println("CCCCCCCCCCCCCCCCCCCCCCCCCCCC");
			
			return NetTranslator_WordOfDay.getNetWordOfDay(ins);
		}
		case TaskType.TASK_NETWORK_TRANSLATE:

			// arrInput must hold the word object at index 0 and the search key at index 1; both
			// are read before the connectivity check.
			BaseObject objWord	=	(BaseObject)arrInput.get(0);
			String sKeySearch	=	(String)arrInput.get(1);

			if (!CheckInternet.isNetworkAvailable(context)) {
				msg = context.getString(R.string.network_not_available);
				return TASK_FAILED;
			}
			
			try {
				BaseObject obj = NetTranslator_WordOfDay.translate(sKeySearch, objWord);
							
				ArrayList<Object> arrReturned = new ArrayList<Object>();
				
				arrReturned.add(obj);					
				arrReturned.add(sKeySearch);
				
				this.arrReturn = arrReturned; 					
				return TASK_DONE;
			}catch (Exception e) {
				Mlog.E("345377 -case TASK_NETWORK_TRANSLATE:"+e);
				msg =  GlobalResources.noDataFound_html;
				
				BaseObject subObj = new BaseObject();
				subObj.set(sKeySearch, GlobalResources.noDataFound_html);
				
				ArrayList<Object> arrReturned = new ArrayList<Object>();
				
				arrReturned.add(subObj);					
				arrReturned.add(sKeySearch);
				
				this.arrReturn = arrReturned; 					
				return TASK_DONE;
			}

		}
		// Task types without a case here fail.
		return TASK_FAILED;
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	
	
	//========HANDWRITE=========HANDWRITE=========HANDWRITE=========HANDWRITE
	
	private ArrayList<String> parseRes(String res) throws JSONException{
		// Reads the candidates from the fixed path [1][0][1] of the reply array; a null reply
		// yields an empty list, and a reply of any other shape throws JSONException to the caller.
		ArrayList<String> arrWords 		= new ArrayList<String>();				
		if(res==null)return arrWords;
		JSONArray jArr					= new JSONArray(res);
		JSONArray jArrWord     = jArr.getJSONArray(1).getJSONArray(0).getJSONArray(1);		
		String sword;
		for(int i = 0; i < jArrWord.length(); i ++){
			sword 	= jArrWord.getString(i);			
			arrWords.add(sword);
		}		
		Mlog.D("parse res="+jArrWord.toString());
		return arrWords;
	}
	
	
	String buildRequest(ArrayList<ListPointOj> strokes, String wid, String hei) throws JSONException{
		// wid and hei are spliced in as raw text, so they must be valid JSON numbers for this
		// object to parse.
		String strWritingGuide="{\"writing_area_width\": "+wid+",\"writing_area_height\": "+hei+"},";
		JSONObject writingGuide 		= new JSONObject(strWritingGuide);		
		JSONArray requests	= new JSONArray();
		JSONObject request 		= new JSONObject();
		request.put("writing_guide",writingGuide);
		request.put("pre_context","");
		// Asks for up to ten candidate words and no completions.
		request.put("max_num_results",10);
		request.put("max_completions",0);
		request.put("ink", this.inkToJson(strokes));
		requests.put(request);			 
		JSONObject body			= new JSONObject();
		// Fixed client-descriptor fields sent with every request; the drawn ink itself travels
		// inside requests.
		body.put("app_version",0.4);
		body.put("api_level","537.36");
		body.put("device","Chrome/19.0.1084.46 Safari/536.5");
		body.put("input_type",0);
		body.put("options","enable_pre_space");
		body.put("requests",requests);
		return body.toString();		
	}
	
	JSONArray inkToJson(ArrayList<ListPointOj> strokes) throws JSONException{
		JSONArray strokesJson		= new JSONArray();
		for(ListPointOj stroke : strokes){
			strokesJson.put(strokeToJson(stroke.getPointOjs()));
		}
		return strokesJson;
	}
	
	/**
	 * Turns one stroke into three parallel arrays, [xs, ys, times], where position i in each array
	 * belongs to the same point.
	 */
	JSONArray strokeToJson(ArrayList<PointOj> arrPoint) throws JSONException{
		JSONArray arrPx;
		JSONArray arrRe	= new JSONArray();
		arrPx	=	this.jsonArr(arrPoint, PointOj.X);
		arrRe.put(arrPx);
		arrPx	=	this.jsonArr(arrPoint, PointOj.Y);
		arrRe.put(arrPx);
		arrPx	=	this.jsonArr(arrPoint, PointOj.TIME);
		arrRe.put(arrPx);
		return arrRe;
	}
	
	JSONArray jsonArr(ArrayList<PointOj> arr, String s) throws JSONException{
		// Builds the array as text by appending each point's value and a comma, then trims the
		// last comma, so x values 3 and 7 give "[3,7," and then "[3,7]". With no points the trim
		// removes the opening bracket instead, leaving "]", which fails to parse with
		// JSONException.
		String ss="[";
		for(PointOj obj: arr){
			ss+=obj.get(s)+",";
		}	
		ss=ss.substring(0,ss.length()-1);
		ss+="]";

		return new JSONArray(ss);
		
	}
}
