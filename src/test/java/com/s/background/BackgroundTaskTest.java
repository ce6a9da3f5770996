/*
 * Tests BackgroundTask through a subclass that records each callback in calls and runs on a
 * one-thread executor owned by the test. The background step counts down started and then blocks
 * on release, so each test decides when it ends. finishAll waits for the executor to drain and
 * then idles the Robolectric main looper, so queued main-thread callbacks have run before the
 * assertions.
 */
package com.s.background;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest{
	/**
	 * Synchronized because the worker thread and the main thread both add to it.
	 */
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private final CountDownLatch started = new CountDownLatch(1);
	private final CountDownLatch release = new CountDownLatch(1);
	/**
	 * Not final, because nullExecutorRunsNothing sets it to null before building a Task, and
	 * getExecutor reads it at call time.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	private class Task extends BackgroundTask<String, Integer, String>{
		@Override
		protected void onPreExecute(){
			calls.add("pre");
		}

		@Override
		protected String doInBackground2(String... params){
			calls.add("background " + params[0]);
			publishProgress(1);
			publishProgress(2);
			started.countDown();
			try{
				release.await();
			} catch(InterruptedException e){
				calls.add("interrupted");
			}
			return params[0] + "!";
		}

		@Override
		protected void onProgressUpdate(Integer... values){
			calls.add("progress " + values[0]);
		}

		@Override
		protected void onPostExecute(String result){
			calls.add("post " + result);
		}

		@Override
		protected void onCancelled(){
			calls.add("cancelled");
		}

		@Override
		protected ThreadPoolExecutor getExecutor(){
			return executor;
		}
	}

	private void finishAll() throws InterruptedException{
		executor.shutdown();
		assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void executeRunsOnTheExecutorAndDeliversInOrderOnlyOnce() throws Exception{
		Task task = new Task();
		assertSame(task, task.execute("a"));
		// A second execute while the first task is still running must throw; the last assertion
		// checks the same after the task has finished.
		assertThrows(IllegalStateException.class, () -> task.execute("b"));
		release.countDown();
		finishAll();
		// Exactly one completed task shows that the rejected execute calls never reached the
		// executor.
		assertEquals(1, executor.getCompletedTaskCount());
		assertEquals(List.of("pre", "background a", "progress 1", "progress 2", "post a!"), calls);
		assertThrows(IllegalStateException.class, () -> task.execute("c"));
	}

	@Test
	public void cancelWhileRunningCallsOnCancelledInsteadOfOnPostExecute() throws Exception{
		Task task = new Task();
		task.execute("a");
		assertTrue(started.await(5, TimeUnit.SECONDS));
		assertTrue(task.cancel(true));
		finishAll();
		// The interrupted record comes before progress 1 and 2, so the test expects progress to
		// reach the main thread only when the looper is idled, and cancel(true) to interrupt
		// release.await.
		assertEquals(List.of("pre", "background a", "interrupted", "progress 1", "progress 2", "cancelled"), calls);
	}

	@Test
	public void nullExecutorRunsNothing(){
		executor = null;
		// With no executor, execute must return null after onPreExecute has already run, and no
		// other callback may follow.
		assertNull(new Task().execute("a"));
		shadowOf(getMainLooper()).idle();
		assertEquals(List.of("pre"), calls);
	}
}
