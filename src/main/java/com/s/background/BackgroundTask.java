package com.s.background;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * One-shot task: runs doInBackground2 on the executor from getExecutor and delivers progress, the
 * result or cancellation through one shared handler.
 */
public abstract class BackgroundTask<Params, Progress, Result>{
	
	public enum Status{
		/**
		 * Indicates that the task has not been executed yet.
		 */
		PENDING,
		/**
		 * Indicates that the task is running.
		 */
		RUNNING,
		/**
		 * Indicates that {@link BackgroundTask#onPostExecute} has finished.
		 */
		FINISHED;
	}
	/**
	 * Volatile so a status write is seen by any thread that reads it next.
	 */
	private volatile Status status = Status.PENDING;

	/**
	 * Created when the class is first initialized, so all callbacks run on that thread's looper;
	 * the class must first be loaded on the UI thread.
	 */
	private static final InternalHandler uiHandler = new InternalHandler();

	private abstract static class WorkerCallable<Params, Result> implements Callable<Result>{
		Params[] params;
	}

	private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>(){
		@Override
		public Result call() throws Exception{
			return doInBackground2(params);
		}
	};

	/**
	 * done() posts exactly one of MESSAGE_POST_RESULT or MESSAGE_CANCELLED; if doInBackground2
	 * throws, nothing is posted and the exception is rethrown on the thread running done().
	 */
	private final FutureTask<Result> future = new FutureTask<Result>(worker){
		@Override
		protected void done(){
			Result result = null;
			try{
				result = get();
			} catch(InterruptedException e){
				Log.w(getClass().getSimpleName(), e);
			} catch(ExecutionException e){
				throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
			} catch(CancellationException e){
				// The cast makes the varargs array itself null. Status is not changed here, so a
				// cancelled task stays RUNNING and execute() keeps rejecting it.
				uiHandler.obtainMessage(MESSAGE_CANCELLED, new TaskResult<Result>(BackgroundTask.this, (Result[]) null)).sendToTarget();
				return;
			} catch(Throwable t){
				throw new RuntimeException("An error occured while executing doInBackground()", t);
			}

			// The single result becomes a one-element array, which the handler reads as data[0].
			uiHandler.obtainMessage(MESSAGE_POST_RESULT, new TaskResult<Result>(BackgroundTask.this, result)).sendToTarget();
		}
	};

	public final boolean isCancelled(){
		return future.isCancelled();
	}

	/**
	 * Attempts to cancel execution of this task. This attempt will fail if the task has already completed, already been cancelled,
	 * or could not be cancelled for some other reason. If successful, and this task has not started when {@code cancel} is called,
	 * this task should never run. If the task has already started, then the {@code mayInterruptIfRunning} parameter determines
	 * whether the thread executing this task should be interrupted in an attempt to stop the task.
	 * <p>
	 * If successful, {@link #onCancelled()} is invoked on the UI thread.
	 * 
	 * @param mayInterruptIfRunning
	 *            true if the thread executing this task should be interrupted; otherwise, in-progress tasks are allowed to complete.
	 * @return false if the task could not be cancelled, typically because it has already completed normally; true otherwise
	 * 
	 */
	public final boolean cancel(boolean mayInterruptIfRunning){
		return future.cancel(mayInterruptIfRunning);
	}

	/**
	 * Executes the task with the specified parameters on the executor returned by {@link #getExecutor()}.
	 * <p>
	 * This method must be invoked on the UI thread.
	 * 
	 * @param params
	 *            The parameters of the task.
	 * @return This instance of BackgroundTask, or null if {@link #getExecutor()} returned null.
	 * @throws IllegalStateException
	 *             If the status is either {@link BackgroundTask.Status#RUNNING} or {@link BackgroundTask.Status#FINISHED}.
	 */
	public final BackgroundTask<Params, Progress, Result> execute(Params... params){
		if(status == Status.RUNNING)
			throw new IllegalStateException("Cannot execute task: the task is already running.");

		if(status == Status.FINISHED)
			throw new IllegalStateException("Cannot execute task: the task has already been executed "
					+ "(a task can be executed only once)");

		// Set before onPreExecute, so a nested execute() call from onPreExecute throws.
		status = Status.RUNNING;

		onPreExecute();

		// Must be set before the future is handed to the executor; that hand-off makes the array
		// visible to the worker thread.
		worker.params = params;
		ThreadPoolExecutor executor = getExecutor();
		// With no executor, onPreExecute has already run and status stays RUNNING, so this
		// instance can never run.
		if(executor != null){
			executor.execute(future);
			return this;
		} else
			return null;
	}

	/**
	 * Carries the task with its data, because one static handler serves every task.
	 */
	private static class TaskResult<Data>{
		final BackgroundTask task;
		final Data[] data;

		TaskResult(BackgroundTask task, Data... data){
			this.task = task;
			this.data = data;
		}
	}

	private static class InternalHandler extends Handler{

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg){
			TaskResult result = (TaskResult) msg.obj;
			switch(msg.what){
			case MESSAGE_POST_RESULT:
				// There is only one result
				result.task.finish(result.data[0]);
				break;
			case MESSAGE_POST_PROGRESS:
				result.task.onProgressUpdate(result.data);
				break;
			case MESSAGE_CANCELLED:
				result.task.onCancelled();
				break;
			}
		}
	}

	/**
	 * Runs on the UI thread before {@link #doInBackground2(Object[])}.
	 * 
	 * @see #onPostExecute
	 * @see #doInBackground2
	 */
	protected void onPreExecute(){}

	/**
	 * This method can be invoked from {@link #doInBackground2(Object[])} to publish updates on the UI thread while the background
	 * computation is still running. Each call to this method will trigger the execution of {@link #onProgressUpdate} on the UI thread.
	 * 
	 * @see #onProgressUpdate
	 * @see #doInBackground2
	 */
	protected final void publishProgress(Progress... values){
		// Runs on the worker thread; messages keep their posting order, so updates arrive before
		// the result. After a cancel, updates can still arrive after onCancelled.
		uiHandler.obtainMessage(MESSAGE_POST_PROGRESS, new TaskResult<Progress>(this, values)).sendToTarget();
	}

	protected void finish(Result result){
		onPostExecute(isCancelled() ? null : result);
		// Set only after onPostExecute returns; until then the task still counts as RUNNING.
		status = Status.FINISHED;
	}

	/**
	 * Runs on the UI thread after {@link #doInBackground2}. The specified result is the value returned by {@link #doInBackground2}.
	 * <p>
	 * This method won't be invoked if the task was cancelled.
	 * 
	 * @param result
	 *            The result of the operation computed by {@link #doInBackground2}.
	 * 
	 * @see #onPreExecute
	 * @see #doInBackground2
	 */
	protected void onPostExecute(Result result){}

	/**
	 * Runs on the UI thread after {@link #publishProgress} is invoked. The specified values are the values passed to
	 * {@link #publishProgress}.
	 * 
	 * @param values
	 *            The values indicating progress.
	 * 
	 * @see #publishProgress
	 * @see #doInBackground2
	 */
	protected void onProgressUpdate(Progress... values){}

	/**
	 * Runs on the UI thread after {@link #cancel(boolean)} is invoked.
	 * 
	 * @see #cancel(boolean)
	 * @see #isCancelled()
	 */
	protected void onCancelled(){}

	/**
	 * Override this method to perform a computation on a background thread. The specified parameters are the parameters passed to
	 * {@link #execute} by the caller of this task.
	 * <p>
	 * This method can call {@link #publishProgress} to publish updates on the UI thread.
	 * 
	 * @param params
	 *            The parameters of the task.
	 * @return A result, defined by the subclass of this task.
	 * 
	 * @see #onPreExecute()
	 * @see #onPostExecute
	 * @see #publishProgress
	 */
	protected abstract Result doInBackground2(Params... params);

	/**
	 * Returns the executor that runs the task. If null, the task is not run.
	 * 
	 * @return the executor for the task, or null
	 */
	protected abstract ThreadPoolExecutor getExecutor();

	private static final int MESSAGE_POST_RESULT = 0x1;
	private static final int MESSAGE_POST_PROGRESS = 0x2;
	private static final int MESSAGE_CANCELLED = 0x3;

}
