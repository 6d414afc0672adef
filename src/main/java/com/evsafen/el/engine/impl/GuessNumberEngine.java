/*
 * Runs a number-guessing round. startGame picks four distinct digits as the answer and starts a
 * daemon Timer that fires a GuessNumberTimerTask every 100 ms. guess scores a four-digit guess
 * against the answer, and compareUseTime ranks two time strings. startGame must run before guess,
 * which reads the answer list that startGame builds.
 */
package com.evsafen.el.engine.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evsafen.el.model.Score;
import com.evsafen.el.utilities.GuessNumberTimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class GuessNumberEngine {

	private static final String TAG = "GuessNumberEngine";
	private List<String> mTheAnswerStringList;
	private String mTheAnswer;
	private Timer timer;
	private GuessNumberTimerTask task;
	public final long TIME_INTERVAL = 100;
	public  double mGameTime=0;
	public boolean isRunningGame=false;

	public void startGame(){
		genernateTheAnsewer();
		Log.w(TAG, "正确答案是:" + mTheAnswer);
		isRunningGame=true;
		timer = new Timer(true);

		task = new GuessNumberTimerTask(this);

		timer.schedule(task, 0, TIME_INTERVAL);
	}

	public void stopGame(){
		isRunningGame=false;
	}

	public void resetGame(){
		mGameTime = 0;
	}

	/**
	 * 生成0- 9的随机数
	 */
	private String generateRandomNumber(){
		return String.valueOf((int)(Math.random()*10));
	}

	/**
	 * 生成四个唯一的随机数
	 */
	private void genernateTheAnsewer(){
		List<String> list = new ArrayList<String>();
		String answer = "";
		// Redraws until four different digits are found, so the answer can start with 0, for
		// example 0582.
		while(list.size()!=4){
			String number = generateRandomNumber();
			if(!list.contains(number)){
				list.add(number);
				answer = answer +number;
			}
		}
		mTheAnswerStringList = list;
		mTheAnswer = answer;
	}

	/**
	 * 猜一个数字是包含正确答案
	 */
	public List<String> guess(String guessNumber){
		int A = 0; //包含数字而且位置也对
		int B = 0; //包含数字但是位置不对
		// Reads the first four characters, so the guess must be at least four long. For answer
		// 1234 and guess 1325, position 0 gives A=1, digits 3 and 2 add B=2, and 5 adds nothing,
		// so the result is [1, 2].
		for(int i = 0 ;i < 4;i++){
			String num = String.valueOf(guessNumber.toCharArray()[i]);
			if(mTheAnswerStringList.contains(num))//若猜的数字包括在答案里面，B值累加1
				B++;
			//答案的第i个数字
			String res= mTheAnswerStringList.get(i);
			//判断猜的第i个数字是否与答案的第i个数字一样。
			if(res.equals(num)){
				A++;//a累加1
				B--;//b要减去已经被判断的数字
			}

		}
		List<String> guessResult = new ArrayList<String>();
		guessResult.add(String.valueOf(A));
		guessResult.add(String.valueOf(B));
		return guessResult;
	}

	public String getTheAnswer() {
		return mTheAnswer;
	}

	public void setTheAnswer(String theAnswer) {
		this.mTheAnswer = theAnswer;
	}

	/**
	 * 比较最快的使用时间
	 * @return 如果新成绩比较快 返回true 
	 */
	public boolean compareUseTime(String oldTime,String newTime){

		long oldTimel = Score.converHMSToSecond(oldTime);
		long newTimel =  Score.converHMSToSecond(newTime);

		// Equal times give false, so only a strictly faster time counts.
		return newTimel<oldTimel;

	}
	
	public class TimerHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
		}
	}
	
	public TimerHandler timerHandler;
}
