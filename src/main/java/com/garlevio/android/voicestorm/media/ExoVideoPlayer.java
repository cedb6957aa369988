package com.garlevio.android.voicestorm.media;

import H3.A_2;
import H3.P_2;
import H3.d0_2;
import H3.f0_2;

import M3.h_2;
import M3.j_2;

import app.locale.ViewUtils;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import c4.m_2;
import c4.z_2;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import e4.q_2;
import e4.s_2;
import e4.t_2;
import e4.y_2;

import f4.N_2;
import f4.S_2;

import i3.B0_2;
import i3.W0_2;
import i3.i1_2;
import i3.n_2;
import i3.t0_2;

import j3.m0_2;
import j3.s1_2;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import n3.l_2;

public class ExoVideoPlayer extends i1_2 {
	private m_2 trackSelector;
	private int[] rendererIndices;
	private Stack trackStack;

	protected ExoVideoPlayer(i1_2.a_2 builder, m_2 trackSelector) {
		super(builder);
		this.trackSelector = trackSelector;
		initTrackStack();
	}

	private void initTrackStack() {
		trackStack = new Stack();
	}

	/**
	 * A static map shared by all players, keyed by keyOf. Putting the same key again replaces the
	 * earlier entry.
	 */
	private static abstract class MediaSourceCache {
		private static Map sources = new HashMap();

		public static boolean contains(Uri uri) {
			return sources.containsKey(keyOf(uri));
		}

		public static CachedSource getSource(Uri uri) {
			return (CachedSource) sources.get(keyOf(uri));
		}

		static String keyOf(Uri uri) {
			String uriStr;
			if (uri.getPath().equals("/imgproxy")) {
				uriStr = uri.getQueryParameter("u");
				if (TextUtils.isEmpty(uriStr)) {
					uriStr = uri.toString();
				} else {
					int dpos = uriStr.indexOf('?');
					if (dpos > 0) {
						uriStr = uriStr.substring(0, dpos);
					}
				}
			} else {
				uriStr = uri.toString();
				int dpos = uriStr.indexOf('?');
				if (dpos > 0) {
					uriStr = uriStr.substring(0, dpos);
				}
			}
			return uriStr;
		}

		public static CachedSource put(Uri uri, i1_2 player) {
			CachedSource result = new CachedSource(uri, player);
			sources.put(keyOf(uri), result);
			return result;
		}

		/**
		 * Removes only the first entry holding this player. Each obtainPlayer miss creates a new
		 * player under a single key, so a player has at most one entry.
		 */
		public static void remove(i1_2 player) {
			Iterator iterator = sources.values().iterator();
			while (iterator.hasNext()) {
				if (player == ((CachedSource) iterator.next()).player) {
					iterator.remove();
					break;
				}
			}
		}

		private static class CachedSource {
			Uri uri;
			W0_2 player;

			CachedSource(Uri uri, i1_2 player) {
				this.uri = uri;
				this.player = player;
			}
		}
	}

	private static j_2 createPlaylist(Uri uri, t0_2 format, List list, N_2 extractorsFactory, Map headers, l_2 drmSessionManager, s1_2 transferListener) throws IOException {
		// the given list is replaced by an empty one
		List streamKeys = Collections.emptyList();
		j_2 mainPlaylist = h_2.a.a(uri, format, streamKeys, extractorsFactory, headers, drmSessionManager, transferListener);
		return mainPlaylist;
	}

	public static void releasePlayer(ExoVideoPlayer exoVideoPlayer) {
		MediaSourceCache.remove(exoVideoPlayer);
	}

	private static void applyTextLanguage(Context context, m_2 trackSelector, String textLanguage) {
		if (!TextUtils.isEmpty(textLanguage)) {
			m_2.e_2 parameters = new m_2.e_2(context);
			parameters.S(textLanguage);
			trackSelector.i(parameters.A());
		}
	}

	private static e4.j_2.a_2 createHttpDataSourceFactory(Context context, Map headers) {
		String uaString = S_2.n0(context, "ExampleApp");
		y_2.a_2 httpDataSourceFactory = new UserAgentHttpFactory(uaString);
		if (headers != null && !headers.isEmpty()) {
			// Each header entry is joined with ";" into one Cookie value. A standard map gives
			// "a=1;b=2", in the map's iteration order. A null or empty map sends no Cookie header.
			String cookies = TextUtils.join(";", headers.entrySet());
			Map httpMap = new HashMap();
			httpMap.put("Cookie", cookies);
			httpDataSourceFactory.d(httpMap);
		}
		e4.j_2.a_2 dataSourceFactory2 = new s_2(context, null, httpDataSourceFactory);
		return dataSourceFactory2;
	}

	private static h_2 playlistFactory() {
		h_2 factory = (uri, format, list, extractorsFactory, headers, drmSessionManager, transferListener)
				-> createPlaylist(uri, format, list, extractorsFactory, headers, drmSessionManager, transferListener);
		return factory;
	}

	private static A_2 createMediaSource(Context context, Uri uri, String mimeType, Map headers) {
		A_2 mediaSource;
		e4.j_2.a_2 dataSourceFactory = createHttpDataSourceFactory(context, headers);
		MediaSourceType sourceType;
		// HLS is chosen only for this exact, case-sensitive mime type. Any other value, including
		// null, uses the extractor source.
		if ("application/x-mpegURL".equals(mimeType)) {
			sourceType = MediaSourceType.Hls;
		} else {
			sourceType = MediaSourceType.Extractors;
		}
		switch (sourceType) {
			case Hls:
				h_2 playlistParserFactory = playlistFactory();
				B0_2 mediaItem = new B0_2.c()
						.g(uri)
						.a();
				HlsMediaSource.Factory factory = new HlsMediaSource.Factory(
						new M3.c(dataSourceFactory))
						.f(playlistParserFactory);
				mediaSource = factory.c(mediaItem);
				break;
			default:
			case Extractors:
				mediaSource = new P_2.b_2(dataSourceFactory).c(new B0_2.c()
						.g(uri).a());
		}
		return mediaSource;
	}

	private static m_2 createTrackSelector(Context context, String textLanguage) {
		c4.a_2.b_2 selectionFactory = new c4.a_2.b_2();
		m_2 trackSelector = new m_2(context, selectionFactory);
		applyTextLanguage(context, trackSelector, textLanguage);
		return trackSelector;
	}

	/**
	 * A cache hit returns the existing player and ignores mimeType, headers and textLanguage. URIs
	 * that differ only in their query share one player.
	 */
	public static ExoVideoPlayer obtainPlayer(Context context, Uri uri, String mimeType, Map headers, String textLanguage) {
		MediaSourceCache.CachedSource cachedSource;
		if (MediaSourceCache.contains(uri)) {
			cachedSource = MediaSourceCache.getSource(uri);
			cachedSource.player.v(true);
			return (ExoVideoPlayer) cachedSource.player;
		}

		m_2 trackSelector = createTrackSelector(context, textLanguage);

		i1_2.a_2 b = new i1_2.a_2(context, new n_2(context))
				.g(trackSelector)
				.e(new i3.l_2())
				.c(q_2.m(context))
				.b(new m0_2(f4.d_2.a))
				.f(Looper.getMainLooper())
				.d(f4.d_2.a);

		ExoVideoPlayer exoVideoPlayer = new ExoVideoPlayer(b, trackSelector);

		A_2 mediaSource = createMediaSource(context, uri, mimeType, headers);
		exoVideoPlayer.n0(mediaSource);
		cachedSource = MediaSourceCache.put(uri, exoVideoPlayer);
		return (ExoVideoPlayer) cachedSource.player;
	}

	private static class UserAgentHttpFactory extends y_2.a_2 {
		private String userAgent;

		public UserAgentHttpFactory(String userAgent) {
			this.userAgent = userAgent;
		}

		@Override
		protected t_2 c(y_2.g_2 listener) {
			return new t_2(this.userAgent,
					8000,
					8000,
					true,
					listener);
		}
	}

	public enum MediaSourceType {
		Hls, Extractors
	}

	public boolean isTextTrackDisabled() {
		boolean result = trackSelector.b().m(this.getRendererIndex(3));
		return !result;
	}

	/**
	 * Scans from the top. The answer is whether the nearest entry of the listener's own class is
	 * that same listener; it is false if no entry has that class.
	 */
	public boolean isTopOfStack(W0_2.d_2 listener) {
		int index = trackStack.size();
		for (int i = index - 1; i > -1; i--) {
			W0_2.d_2 stackedListener = (W0_2.d_2) trackStack.get(i);
			if (!stackedListener.getClass().equals(listener.getClass())) {
				continue;
			}
			return stackedListener == listener;
		}
		return false;
	}

	public void setTextLanguage(Context context, String languageTag) {
		if (null != trackSelector) {
			applyTextLanguage(context, trackSelector, languageTag);
		}
	}

	public void setTextTrackEnabled(boolean enabled) {
		trackSelector.c0(trackSelector.C().A0(getRendererIndex(3), !enabled));
	}

	/**
	 * Returns -1 for a track type outside 0..5, or when no renderer has that type.
	 */
	public int getRendererIndex(int trackType) {
		int result = -1;

		if (trackType >= 0 && trackType <= 5) {
			int[] indices = getRendererIndices();
			result = indices[trackType];
		}

		return result;
	}

	public f0_2 getTrackGroups(int trackType) {
		int rendererIndex = getRendererIndex(trackType);
		z_2.a_2 info = trackSelector.k();
		f0_2 groups;
		if (null == info) {
			groups = new f0_2();
		} else {
			groups = info.g(rendererIndex);
		}
		return groups;
	}

	/**
	 * Built once on first call and then reused. Types outside 0..5 are skipped, and when two
	 * renderers report the same type the later index wins.
	 */
	public int[] getRendererIndices() {
		if (null == rendererIndices) {
			int rendererCount = l0();
			rendererIndices = new int[6];
			Arrays.fill(rendererIndices, -1);
			for (int i = 0; i < rendererCount; i++) {
				int rendererTrack = m0(i);
				if (rendererTrack >= 0 && rendererTrack <= 5) {
					rendererIndices[rendererTrack] = i;
				}
			}
		}
		return rendererIndices;
	}

	public static class TextTrackLanguages {
		public List textTrackLanguages = ViewUtils.newArrayList(new String[]{"Off"});
		public int selectedTextTrackLanguage = 0;

		@Override
		public String toString() {
			return "TextTrackLanguages{" +
					"textTrackLanguages=" + textTrackLanguages +
					", selectedTextTrackLanguage=" + selectedTextTrackLanguage +
					'}';
		}
	}

	/**
	 * Index 0 is always "Off". Languages follow group and format order, duplicates are kept, and
	 * formats with no language are skipped. When several formats match, the selected index points
	 * at the last match.
	 */
	public ExoVideoPlayer.TextTrackLanguages getTextTrackLanguages() {
		ExoVideoPlayer.TextTrackLanguages track = new ExoVideoPlayer.TextTrackLanguages();
		String selectedTextTrackLanguage = isTextTrackDisabled() ? (String) trackSelector.b().K0.get(0) : null;
		f0_2 groups = getTrackGroups(3);
		for (int i = 0; i < groups.X; i++) {
			d0_2 group = groups.b(i);
			for (int j = 0; j < group.X; j++) {
				t0_2 format = group.c(j);
				if (!TextUtils.isEmpty(format.Z)) {
					if (format.Z.equals(selectedTextTrackLanguage)) {
						track.selectedTextTrackLanguage = track.textTrackLanguages.size();
					}
					track.textTrackLanguages.add(format.Z);
				}
			}

		}
		return track;
	}

	/**
	 * True only when the reported support value is 3. Without mapped track info the result is
	 * false, and values outside 0..3 throw.
	 */
	public boolean isTextRendererEnabled() {
		boolean result = true;
		z_2.a_2 info = trackSelector.k();
		int support = 0;
		if (info != null) {
			support = info.i(3);
			switch (support) {
				case 0:
					support = 0;
					break;
				case 1:
				case 2:
					support = 0;
					break;
				case 3:
					break;
				default:
					throw new IllegalStateException("Unexpected value: " + support);
			}
		}
		if (support != 3) {
			result = false;
		}
		return result;
	}
}
