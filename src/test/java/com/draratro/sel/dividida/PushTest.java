/*
 * Sends GCM intents as broadcasts to the app's package. It then runs each GCMIntentService start
 * those broadcasts queue through a built service until the service stops itself, and checks what
 * the app stored, posted as a notification and cleared. push must be followed by
 * runStartedServices, as push does itself: the broadcast only queues a service start, and nothing
 * runs it until runStartedServices takes it. The first test also runs the registration starts
 * queued before its first step, then a launch to HomeNew and a pushed message. The second test
 * sends a message without text and then a registration error.
 */
package com.draratro.sel.dividida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import com.google.android.gcm.GCMRegistrar;
import com.draratro.sel.dividida.home.signup.challenge.received.ChallengeReceivedFrag;
import com.draratro.sel.dividida.home.signup.novo.HomeNew;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.Util;

/** Push (GCM): registration, pushed messages and errors, delivered as the push service would. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final AppDriver app = new AppDriver();
	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric's record of every notification posted through the app's NotificationManager. The
	 * asserts read notifications from it by tag and id, and count them.
	 */
	private final ShadowNotificationManager notifications =
			shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

	/** Runs each intent started for GCMIntentService through the service, as the device would. */
	private void runStartedServices() {
		Intent intent;
		// getNextStartedService removes each intent it returns, so the loop ends once every queued
		// start has run, including any that a service queues while it runs.
		while ((intent = shadowOf(context).getNextStartedService()) != null) {
			assertEquals(GCMIntentService.class.getName(), intent.getComponent().getClassName());
			// create runs the service's onCreate; startCommand(0, 1) delivers the intent with no
			// flags and start id 1.
			ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, intent).create();
			service.startCommand(0, 1);
			// Waits up to 30 s of wall-clock time for the service to stop itself. The main looper
			// is idled 100 ms at a time so work posted to it runs, and Thread.yield gives other
			// threads a turn.
			long end = System.currentTimeMillis() + 30000;
			while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.yield();
			}
			// If the 30 s pass first, this assert fails rather than letting a stuck service go
			// unnoticed.
			assertTrue(shadowOf(service.get()).isStoppedBySelf());
			service.destroy();
		}
		// A last 500 ms lets main-thread work posted by the finished services run before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private void push(Intent gcm) {
		// Adds the app's package name as the intent's category, as the push service's broadcasts
		// carry it.
		context.sendBroadcast(gcm.addCategory(context.getPackageName()));
		// a screen on top holds the looper's plain messages until its next frame
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		runStartedServices();
	}

	@Test
	public void theRegistrationIdGoesWithSplashAndAPushIsShownCountedAndTappedIntoSplash() throws Exception {
		// Runs the registration queued before the test. The id must then be held by GCMRegistrar,
		// copied into the app's preferences and marked as registered on the server.
		runStartedServices();
		String regId = GCMRegistrar.getRegistrationId(context);
		assertFalse(regId.isEmpty());
		assertEquals(regId, SharedPrefController.getRegistrationID());
		assertTrue(GCMRegistrar.isRegisteredOnServer(context));

		// Terms accepted, not a first start, and a token: with these set, the launch is expected
		// to reach HomeNew.
		SharedPrefController.setUseTerms("Feito");
		SharedPrefController.setFirstTime(false);
		SharedPrefController.setToken("appkey-ana-101");
		app.launch();
		assertTrue(app.screen(), app.runUntil(HomeNew.class, 30000) instanceof HomeNew);

		// A cached ChallengeReceivedFrag that the pushed message is expected to clear, as checked
		// after the push.
		Applic.getInstance().setChallengeReceivedFrag(new ChallengeReceivedFrag());
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Bruno te desafiou!"));

		// The counter goes from 0 to 1, and the notification is posted under Util.TAG with that
		// number, 1, as its id.
		assertEquals(1, SharedPrefController.getNotificationValue());
		Notification notification = notifications.getNotification(Util.TAG, 1);
		assertNotNull(notification);
		assertEquals("Bruno te desafiou!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNull(Applic.getInstance().getChallengeReceivedFrag());

		// Sending the PendingIntent starts the activity it wraps; Robolectric records that start
		// rather than showing it.
		notification.contentIntent.send();
		Intent tap = shadowOf(context).getNextStartedActivity();
		assertEquals(Splash.class.getName(), tap.getComponent().getClassName());
		assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void aPushWithoutMessageShowsNothingAndAnErrorReachesApplicsReceiver() {
		ChallengeReceivedFrag cached = new ChallengeReceivedFrag();
		Applic.getInstance().setChallengeReceivedFrag(cached);
		// Without a message extra no notification is posted, and the cached fragment stays in
		// place.
		push(new Intent("com.google.android.c2dm.intent.RECEIVE"));
		assertEquals(0, notifications.size());
		assertEquals(cached, Applic.getInstance().getChallengeReceivedFrag());

		// A registration error still posts a notification, counted as the first one, under id 1.
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals(1, notifications.size());
		assertEquals(1, SharedPrefController.getNotificationValue());
		assertNotNull(notifications.getNotification(Util.TAG, 1));
	}
}
