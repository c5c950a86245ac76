/*
 * Gives each test the process-wide state that a new app process would start with, and only then
 * lets the app's own start run. onCreate first sets Robolectric's media durations, frame timing
 * and background-task executor. It then writes every STATICS entry back by reflection, and calls
 * the app's onCreate last, so the app's startup reads the reset state. The executor is kept in a
 * static field so that each start can stop the tasks left by the one before it.
 */
package com.draratro.sel.dividida;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import com.draratro.sel.dividida.core.ws.WSAsyncTaskGeneric;
import com.draratro.sel.dividida.home.friends.Friends;
import com.draratro.sel.dividida.home.mydata.clothing.ClothingFragNew;
import com.draratro.sel.dividida.home.signup.HomeSignup;
import com.draratro.sel.dividida.home.signup.challenge.received.ChallengeReceivedFrag;
import com.draratro.sel.dividida.home.signup.challenge.sended.ChallengeSendedFrag;
import com.draratro.sel.dividida.home.signup.distribute.points.DistributeShirtPoints;
import com.draratro.sel.dividida.home.signup.draganddrop.DragActivity;
import com.draratro.sel.dividida.home.signup.novo.HomeNew;
import com.draratro.sel.dividida.home.signup.novo.fragment.friends.FriendsFragment;
import com.draratro.sel.dividida.home.signup.novo.fragment.home.HomeFragment;
import com.draratro.sel.dividida.home.signup.novo.fragment.me.MeFragment;
import com.draratro.sel.dividida.home.signup.novo.fragment.ranking.RankingFragment;
import com.draratro.sel.dividida.home.signup.opponent.ChooseShirts;
import com.draratro.sel.dividida.home.signup.opponent.GameWin;
import com.draratro.sel.dividida.home.signup.opponent.VerifyGame;
import com.draratro.sel.dividida.init.game.InitGameSelected;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.Util;
import com.draratro.sel.dividida.util.core.social.FacebookUtil;
import com.draratro.sel.dividida.util.core.social.TwitterUtil;

/**
 * The host side of the app under Robolectric, where every test is a new start of the app in the
 * same JVM: the device's media player knows every sound and video the app opens (an hour long:
 * Robolectric's looping player doubles its pending messages at every loop, so the looping music
 * must not loop within a test), screen frames come as the clock moves (so endless animations take
 * time as on a device), and what a new process wouldn't have is gone: background tasks of an
 * earlier test (they run one at a time, as AsyncTask's own executor runs them, on an executor of
 * this start), and the static fields of the app and of Facebook's SDK as they are before their
 * first use. Then the app starts as itself.
 */
public class HostApplic extends Applic {

	/**
	 * The executor of the current start. It is static so the next start in the same JVM can still
	 * reach it and stop it.
	 */
	private static ExecutorService tasks;

	/** Class, static field, value in a new process. */
	private static final Object[][] STATICS = {
		{ HomeNew.class, "instance", null }, { HomeFragment.class, "instance", null }, { FriendsFragment.class, "fragment", null },
		{ MeFragment.class, "fragment", null }, { RankingFragment.class, "fragment", null }, { Friends.class, "instance", null },
		{ DistributeShirtPoints.class, "instance", null }, { DistributeShirtPoints.class, "activity", null },
		{ InitGameSelected.class, "activity", null }, { ChooseShirts.class, "instance", null }, { VerifyGame.class, "instance", null },
		{ DragActivity.class, "activity", null }, { DragActivity.class, "instance", null }, { GameWin.class, "id", "" },
		{ WSAsyncTaskGeneric.class, "showError", true },
		{ HomeSignup.class, "pageSelected", 0 }, { ChallengeReceivedFrag.class, "pagina", 1 }, { ChallengeSendedFrag.class, "pagina", 1 },
		{ ClothingFragNew.class, "quantityShirts", 2 }, { ClothingFragNew.class, "isFirstTime", true },
		{ Util.class, "dialog", null }, { Util.class, "registeredDialog", null },
		{ AnalyticsUtil.class, "mGaInstance", null }, { AnalyticsUtil.class, "mGaTracker", null },
		{ AnalyticsUtil.class, "context", null }, { AnalyticsUtil.class, "device", null },
		{ FacebookUtil.class, "sa", null }, { FacebookUtil.class, "sfa", null },
		{ TwitterUtil.class, "twitter", null }, { TwitterUtil.class, "requestToken", null }, { TwitterUtil.class, "handlerLoginTwitter", null },
		{ TwitterUtil.class, "taskLoginTwitter", null }, { TwitterUtil.class, "runnableLoginTwitter", null },
		{ com.facebook.Session.class, "activeSession", null }, { com.facebook.Session.class, "staticContext", null },
	};

	@Override
	public void onCreate() {
		// Every data source reports 3600000 ms, one hour, as its duration, and 0 ms as its
		// preparation delay, so a prepare completes at once.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// With the choreographer paused, frame callbacks wait for the looper's clock to move
		// instead of running as soon as they are posted.
		ShadowChoreographer.setPaused(true);
		// shutdownNow interrupts a task still running from the earlier start and drops its queued
		// ones, so they can't touch this start's app. Null only on the first start in the JVM.
		if (tasks != null) {
			tasks.shutdownNow();
		}
		// One thread runs the background tasks one after another, in the order they were
		// submitted.
		tasks = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		// Each row is a class, a static field name and a value. All rows are written before
		// super.onCreate, so their order in the table doesn't matter.
		for (Object[] field : STATICS) {
			ReflectionHelpers.setStaticField((Class<?>) field[0], (String) field[1], field[2]);
		}
		// The app's own start comes last, after every reset above.
		super.onCreate();
	}
}
