/*
 * Shows the intro screen, slides its image in from the right, opens and closes the database once,
 * and then moves on to the tab screen. onCreate resets a preference and starts a worker thread.
 * That thread posts a delayed message to mHandler, which runs the animation on the UI thread, and
 * after its own waits it starts ActivityTab and finishes. onDestroy interrupts the thread, which
 * cancels the switch while it is still waiting.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import bt.food.KoreanRestaurantGuide.R;

import java.io.IOException;

import korean.food.KoreanRestaurantGuide.comm.ManagerContext;

public class ActivityIntro extends Activity{
  public static final String TAG = "ActivityIntro";
  private AnimationThread mThread;
  private ManagerContext mc; // database

  private final int ANIMATION = 1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.layout_intro);

    // PRE_GEOPOINT in the "pref" file is reset to PRE_GEOPOINT_N on every launch; commit writes it
    // synchronously before the thread starts.
    SharedPreferences pref = getSharedPreferences("pref",MODE_PRIVATE);
    SharedPreferences.Editor edit = pref.edit();
    edit.putString("PRE_GEOPOINT", "PRE_GEOPOINT_N");
    edit.commit();

    if(null != mThread && mThread.isAlive()) {
      mThread.interrupt();
    }

    mThread = new AnimationThread();
    mThread.start();
  }
  
  @Override
  public void onStop() {
    super.onStop();
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    killThread();
  }
  
  @Override
  public void onBackPressed() {
    finish();
  }
  
  private void killThread() {
    if(null != mThread && mThread.isAlive()) {
      mThread.interrupt();
    }
  }
  
  /**
   * Timeline from start: the animation message fires at 1000 ms, the first sleep ends at 500 ms,
   * the database is touched, then a 3000 ms wait, so the tab screen opens after about 3.5 s plus
   * database time.
   */
  class AnimationThread extends Thread {
    public void run() {
      mHandler.sendEmptyMessageDelayed(ANIMATION, 1000);
      
      try {
        Thread.sleep(500);
      } catch (InterruptedException e) {
        e.printStackTrace();
        // Closed within the first half second: the tab screen is not opened.
        return;
      }
      
      try {
        mc = new ManagerContext();
        try {
          mc.init(ActivityIntro.this);
          mc.openDBConnection();
          mc.closeDBConnection();
        } catch (IOException e) {
          e.printStackTrace();
        }
           
        // An interrupt during this wait throws InterruptedException, which the outer catch
        // swallows, so the tab screen is not opened.
        Thread.sleep(3000);
        
        // This catches an interrupt that arrived while the database was being opened, and also
        // clears the flag.
        if(!interrupted()) {
          Intent intent = new Intent (ActivityIntro.this, ActivityTab.class);
          startActivity(intent);
          finish();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Created on the main thread along with the activity, so its messages and the view changes below
   * run on the UI thread.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch(msg.what) {
        case ANIMATION:
            View img_intro = ActivityIntro.this.findViewById(R.id.img_intro);
            View parent = (View) img_intro.getParent();
            
            // Starts shifted right by the parent's full width, e.g. 480 px, and slides left to its
            // laid-out place; with the 300 ms offset it settles 1300 ms after the message.
            Animation inFromRightAnimation = new TranslateAnimation(parent.getWidth(), 0, 0, 0);
            inFromRightAnimation.setDuration(1000);
            inFromRightAnimation.setStartOffset(300);
            inFromRightAnimation.setInterpolator(AnimationUtils.loadInterpolator(ActivityIntro.this, android.R.anim.accelerate_decelerate_interpolator));
            
            img_intro.startAnimation(inFromRightAnimation);
            img_intro.setVisibility(View.VISIBLE);
          break;
        default:
          break;
      }
    }
  };
}
