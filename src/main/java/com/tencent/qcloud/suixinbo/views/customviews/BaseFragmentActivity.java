/*
 * Base activity that closes itself when a "bd_sxb_exit" broadcast arrives and wraps each lifecycle
 * callback in ActivityInfo trace calls keyed by the class name. The receiver is registered in
 * onCreate and unregistered in onDestroy, so every open screen built on this class finishes on
 * that one app-wide broadcast.
 */
package com.tencent.qcloud.suixinbo.views.customviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;

@Instrumented
public class BaseFragmentActivity extends FragmentActivity {
    private BroadcastReceiver recv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // 收到退出广播时关闭当前界面
        recv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("bd_sxb_exit")) {
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("bd_sxb_exit");
        registerReceiver(recv, filter);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
    	 // Unregistering throws if the receiver was never registered; the exception is swallowed
    	 // so super.onDestroy still runs.
    	 try{
             unregisterReceiver(recv);
         } catch (Exception e) {
         }
        super.onDestroy();
    }

    @Override
    public void finish(){
    	super.finish();
    	// Reported after super.finish, so a finish triggered by the exit broadcast is recorded as
    	// well.
    	ActivityInfo.finishActivity(this.getClass().getName());
    }
	
	@Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();        
    }
    
    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }
    
    @Override
    public void onStart(){
        // Start traces pass the simple class name, while the other hooks pass the full name.
        ActivityInfo.onStartTrace(this.getClass().getSimpleName());
    	super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getSimpleName());
    }
    
    @Override
    public void onStop(){        
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
