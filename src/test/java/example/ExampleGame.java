/*
 * Shows the game's side end to end under Robolectric. GameActivity inits the wrapper in onCreate
 * with itself as the Listener, logs in at once, and forwards its pause, resume and destroy to the
 * platform; each Listener callback prints one line. The run test drives pay, anti-addiction,
 * account switch, a pause and resume, exit and destroy. It then runs a BackgroundTask that sums 1
 * to 3 on its own executor.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.s.background.BackgroundTask;
import com.s.plugin.platform.SPlatformWrapper;
import com.s.plugin.platform.base.SBasePlatform;
import com.s.plugin.platform.entity.SErrorPlatform;
import com.s.plugin.platform.entity.SPayInfo;
import com.s.plugin.platform.entity.SPayOrder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part: an activity that loads the channel plug-in and drives each of its jobs. Run it
 * with mvn -q test -Dtest=ExampleGame.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame{

	public static class GameActivity extends Activity implements SBasePlatform.Listener{
		/**
		 * Created along with the activity so that run can reach it through the controller.
		 */
		public final SPlatformWrapper platform = new SPlatformWrapper();

		@Override
		protected void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			try{
				// JSONObject.put throws the checked JSONException, which onCreate cannot declare,
				// so it is rethrown unchecked.
				platform.init(this, new JSONObject().put("app_id", "1001").put("app_secret", "secret"), this);
			} catch(Exception e){
				throw new RuntimeException(e);
			}
			// Login is requested in onCreate, so the resume that follows already finds a signed-in
			// user and, going by the wrapper test, shows the float window.
			platform.doLogin();
		}

		@Override
		protected void onPause(){
			super.onPause();
			platform.onActivityPause();
		}

		@Override
		protected void onResume(){
			super.onResume();
			platform.onActivityResume();
		}

		@Override
		protected void onDestroy(){
			// Runs before super.onDestroy, the reverse of pause and resume, so the platform lets
			// go of the activity while the activity is still alive.
			platform.onActivityDestroy();
			super.onDestroy();
		}

		public void onInitSuccess(){
			System.out.println("init: success");
		}

		public void onInitFailure(SErrorPlatform error){
			System.out.println("init: failure " + error);
		}

		public void onLoginSuccess(Map<String, String> loginData){
			System.out.println("login: " + loginData);
		}

		public void onLoginFailure(SErrorPlatform error){
			System.out.println("login: failure " + error);
		}

		public void onLogout(){
			System.out.println("logout");
		}

		public void onPaySuccess(SPayOrder payOrder){
			System.out.println("pay: paid order " + payOrder.orderId);
		}

		public void onPayFailure(SErrorPlatform error){
			System.out.println("pay: failure " + error);
		}

		public void onAntiAddictionQuerySuccess(int result){
			System.out.println("anti-addiction: " + result);
		}

		public void onGameExit(){
			System.out.println("exit");
		}
	}

	@Test
	public void run() throws Exception{
		// create runs onCreate, so init and login are done before the test gets the platform.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create().resume();
		SPlatformWrapper platform = controller.get().platform;
		System.out.println(platform.getPlatformKey() + " " + platform.getPlatformSDKVersion());

		SPayInfo payInfo = new SPayInfo();
		payInfo.productName = "100 gems";
		payInfo.productDesc = "a pouch of gems";
		payInfo.productPrice = 6;
		// Going by the wrapper test's scaling, XYSDK receives amount 600 for price 6 and balance
		// 20.
		payInfo.balance = 20;
		payInfo.roleId = "r1";
		payInfo.roleName = "hero";
		payInfo.roleLevel = 12;
		payInfo.zoneId = "z1";
		payInfo.zoneName = "first zone";
		// XYSDK.showPayView answers 203 at once, which the wrapper test expects to give no
		// callback, so no pay line is printed.
		platform.doPay(payInfo);
		platform.doAntiAddictionQuery();
		platform.doAccountSwitch();
		// A pause and resume after the account switch hides and then shows the float window again.
		controller.pause().resume();
		platform.doExit();
		// The activity is paused before it is destroyed, following Android's lifecycle order.
		controller.pause().destroy();

		// A one-thread executor owned by the test, so the test can shut it down and wait for the
		// task.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		new BackgroundTask<Integer, Integer, Integer>(){
			@Override
			protected Integer doInBackground2(Integer... params){
				int sum = 0;
				// With params[0] = 3, the loop publishes 1, 2 and 3 and returns 1 + 2 + 3 = 6.
				for(int i = 1; i <= params[0]; i++){
					sum += i;
					publishProgress(i);
				}
				return sum;
			}

			@Override
			protected void onProgressUpdate(Integer... values){
				System.out.println("task: progress " + values[0]);
			}

			@Override
			protected void onPostExecute(Integer result){
				System.out.println("task: result " + result);
			}

			@Override
			protected ThreadPoolExecutor getExecutor(){
				return executor;
			}
		}.execute(3);
		// Shutting down lets the queued task finish; awaitTermination waits up to 5 seconds, and
		// idling the main looper then delivers the progress and result lines.
		executor.shutdown();
		executor.awaitTermination(5, TimeUnit.SECONDS);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
