/*
 * Background loop that runs a five-step flash animation while the activity's loading flag is set.
 * Each step posts a numbered message, 1 to 5, to the activity's handler. It then starts the
 * matching animation on the matching image and waits. After the fifth step it posts message 0 and
 * pauses before the next pass.
 */
package com.draneza.boceasypay.motion.p2p.activity;

class MoneyFlashAnimationThread extends Thread {
	final MoneyFlashActivity activity;
	
	MoneyFlashAnimationThread(MoneyFlashActivity flashActivity) {
		this.activity = flashActivity;
	}
	
	public void run()
	{
		// The flag is only read here, so after it is cleared the current pass still runs to its
		// end. One pass takes 200×4 + 100 + 1000 = 1900 ms.
		while(this.activity.isLoading) {
			this.activity.handler.sendEmptyMessage(1);
			this.activity.flashImage1.setAnimation(this.activity.flashAnim1);
			this.activity.flashAnim1.start();
			try {
				// An interrupt only prints a stack trace, and the loop carries on with the next
				// step.
				sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			this.activity.handler.sendEmptyMessage(2);
			this.activity.flashImage2.setAnimation(this.activity.flashAnim2);
			this.activity.flashAnim2.start();
			try {
				sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			this.activity.handler.sendEmptyMessage(3);
			this.activity.flashImage3.setAnimation(this.activity.flashAnim3);
			this.activity.flashAnim3.start();
			try {
				sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			this.activity.handler.sendEmptyMessage(4);
			this.activity.flashImage4.setAnimation(this.activity.flashAnim4);
			this.activity.flashAnim4.start();
			try {
				sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			this.activity.handler.sendEmptyMessage(5);
			this.activity.flashImage5.setAnimation(this.activity.flashAnim5);
			this.activity.flashAnim5.start();
			try {
				sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// Message 0 marks the end of a pass, followed by a one-second pause.
			this.activity.handler.sendEmptyMessage(0);
			try {
				sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
	}
}
