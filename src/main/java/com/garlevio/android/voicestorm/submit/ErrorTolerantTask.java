package com.garlevio.android.voicestorm.submit;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

/**
 * Task whose errors never stop it, because shouldReRunOnThrowable always answers RETRY. The default policy
 * is Params(5).
 */
public abstract class ErrorTolerantTask extends Job {
	public ErrorTolerantTask() {
		super(new Params(5));
	}

	public ErrorTolerantTask(Params retryPolicy) {
		super(retryPolicy);
	}

	@Override
	public void onAdded() {

	}

	@Override
	protected void onCancel(int id, Throwable throwable) {
	}

	@Override
	protected RetryConstraint shouldReRunOnThrowable(
			Throwable throwable,
			int runCount,
			int maxRunCount) {
		return RetryConstraint.RETRY;
	}
}
