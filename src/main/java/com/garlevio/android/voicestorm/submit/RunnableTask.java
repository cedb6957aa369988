package com.garlevio.android.voicestorm.submit;

public class RunnableTask
		extends ErrorTolerantTask {
	private Runnable action;

	public RunnableTask(Runnable action) {
		this.action = action;
	}

	@Override
	public void onRun() {
		if (action != null) {
			action.run();
			// Cleared after the first run, so a repeated onRun does nothing.
			action = null;
		}
	}
}
