package com.garlevio.android.voicestorm.submit;

import jobs.ErrorPolicy;
import jobs.ErrorResult;
import jobs.TaskBase;

/**
 * Task whose errors never stop it, because handleError always answers CONTINUE. The default policy
 * is ErrorPolicy(5).
 */
public abstract class ErrorTolerantTask extends TaskBase {
	public ErrorTolerantTask() {
		super(new ErrorPolicy(5));
	}

	public ErrorTolerantTask(ErrorPolicy retryPolicy) {
		super(retryPolicy);
	}

	@Override
	public void onStart() {

	}

	@Override
	protected void onError(int id, Throwable throwable) {
	}

	@Override
	protected ErrorResult handleError(
			Throwable throwable,
			int runCount,
			int maxRunCount) {
		return ErrorResult.CONTINUE;
	}
}
