/*
 * Creates, reuses and releases ExoPlayer instances for video URIs, and reads and changes their
 * subtitle (text) track choice. obtainPlayer reuses a player whose URI key, with the query
 * stripped, is already in the static MediaSourceCache. Otherwise it builds a track selector and a
 * player on the main looper, plus an HLS or progressive media source with a user agent and cookie
 * header, then prepares and caches the player. releasePlayer removes the cache entry before
 * releasing. The text-track methods map renderer types to renderer indices once, then read or
 * update the DefaultTrackSelector parameters for ExoPlayer's text track type, 3.
 */
package com.garlevio.android.voicestorm.media;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaChunkExtractor;

import app.locale.ViewUtils;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;

import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.analytics.PlayerId;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import com.google.android.exoplayer2.extractor.ExtractorInput;

public class ExoVideoPlayer extends SimpleExoPlayer {
	private DefaultTrackSelector trackSelector;
	private int[] rendererIndices;
	/**
	 * Holds listeners that isTopOfStack searches from the top down.
	 */
	private Stack trackStack;

	protected ExoVideoPlayer(SimpleExoPlayer.Builder builder, DefaultTrackSelector trackSelector) {
		super(builder);
		this.trackSelector = trackSelector;
		initTrackStack();
	}

	private void initTrackStack() {
		trackStack = new Stack();
	}

	private static abstract class MediaSourceCache {
		/**
		 * Static and shared by every player. There is one entry per keyOf string, and put on an
		 * existing key replaces the earlier entry.
		 */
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

		public static CachedSource put(Uri uri, SimpleExoPlayer player) {
			CachedSource result = new CachedSource(uri, player);
			sources.put(keyOf(uri), result);
			return result;
		}

		/**
		 * Matches by identity and removes only the first entry that holds this player.
		 */
		public static void remove(SimpleExoPlayer player) {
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
			Player player;

			CachedSource(Uri uri, SimpleExoPlayer player) {
				this.uri = uri;
				this.player = player;
			}
		}
	}

	/**
	 * The list passed in is replaced with an empty one. Every other argument is forwarded
	 * unchanged, in the same position, to HlsExtractorFactory.DEFAULT.
	 */
	private static HlsMediaChunkExtractor createPlaylist(Uri uri, Format format, List list, TimestampAdjuster extractorsFactory, Map headers, ExtractorInput drmSessionManager, PlayerId transferListener) throws IOException {
		// the given list is replaced by an empty one
		List streamKeys = Collections.emptyList();
		HlsMediaChunkExtractor mainPlaylist = HlsExtractorFactory.DEFAULT.createExtractor(uri, format, streamKeys, extractorsFactory, headers, drmSessionManager, transferListener);
		return mainPlaylist;
	}

	public static void releasePlayer(ExoVideoPlayer exoVideoPlayer) {
		MediaSourceCache.remove(exoVideoPlayer);
		exoVideoPlayer.release();
	}

	private static void applyTextLanguage(Context context, DefaultTrackSelector trackSelector, String textLanguage) {
		if (!TextUtils.isEmpty(textLanguage)) {
			DefaultTrackSelector.Parameters.Builder parameters = trackSelector.buildUponParameters();
			parameters.setPreferredTextLanguage(textLanguage);
			trackSelector.setParameters(parameters.build());
		}
	}

	/**
	 * Each header entry is turned into a string with its toString, and the entries are joined with
	 * ";" into one Cookie header. For example, {a=1, b=2} gives "a=1;b=2", in HashMap iteration
	 * order. DefaultDataSourceFactory wraps the HTTP factory, so non-HTTP URIs such as local files
	 * can also be read.
	 */
	private static com.google.android.exoplayer2.upstream.DataSource.Factory createHttpDataSourceFactory(Context context, Map headers) {
		String uaString = Util.getUserAgent(context, "ExampleApp");
		HttpDataSource.BaseFactory httpDataSourceFactory = new UserAgentHttpFactory(uaString);
		if (headers != null && !headers.isEmpty()) {
			String cookies = TextUtils.join(";", headers.entrySet());
			Map httpMap = new HashMap();
			httpMap.put("Cookie", cookies);
			httpDataSourceFactory.setDefaultRequestProperties(httpMap);
		}
		com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory2 = new DefaultDataSourceFactory(context, null, httpDataSourceFactory);
		return dataSourceFactory2;
	}

	private static HlsExtractorFactory playlistFactory() {
		HlsExtractorFactory factory = (uri, format, list, extractorsFactory, headers, drmSessionManager, transferListener)
				-> createPlaylist(uri, format, list, extractorsFactory, headers, drmSessionManager, transferListener);
		return factory;
	}

	private static MediaSource createMediaSource(Context context, Uri uri, String mimeType, Map headers) {
		MediaSource mediaSource;
		com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory = createHttpDataSourceFactory(context, headers);
		MediaSourceType sourceType;
		// The match is exact and case-sensitive. Any other value, including null, gets a
		// progressive source.
		if ("application/x-mpegURL".equals(mimeType)) {
			sourceType = MediaSourceType.Hls;
		} else {
			sourceType = MediaSourceType.Extractors;
		}
		switch (sourceType) {
			case Hls:
				HlsExtractorFactory playlistParserFactory = playlistFactory();
				MediaItem mediaItem = new MediaItem.Builder()
						.setUri(uri)
						.build();
				HlsMediaSource.Factory factory = new HlsMediaSource.Factory(
						new com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory(dataSourceFactory))
						.setExtractorFactory(playlistParserFactory);
				mediaSource = factory.createMediaSource(mediaItem);
				break;
			default:
			case Extractors:
				mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(new MediaItem.Builder()
						.setUri(uri).build());
		}
		return mediaSource;
	}

	private static DefaultTrackSelector createTrackSelector(Context context, String textLanguage) {
		com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory selectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
		DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, selectionFactory);
		applyTextLanguage(context, trackSelector, textLanguage);
		return trackSelector;
	}

	/**
	 * A cache hit sets play-when-ready and returns the existing instance, so the new mimeType,
	 * headers and textLanguage are not applied. On a miss, the player is prepared before it is
	 * cached, and put receives this ExoVideoPlayer, so the cast returns it.
	 */
	public static ExoVideoPlayer obtainPlayer(Context context, Uri uri, String mimeType, Map headers, String textLanguage) {
		MediaSourceCache.CachedSource cachedSource;
		if (MediaSourceCache.contains(uri)) {
			cachedSource = MediaSourceCache.getSource(uri);
			cachedSource.player.setPlayWhenReady(true);
			return (ExoVideoPlayer) cachedSource.player;
		}

		DefaultTrackSelector trackSelector = createTrackSelector(context, textLanguage);

		SimpleExoPlayer.Builder b = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context))
				.setTrackSelector(trackSelector)
				.setLoadControl(new com.google.android.exoplayer2.DefaultLoadControl())
				.setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(context))
				.setAnalyticsCollector(new DefaultAnalyticsCollector(com.google.android.exoplayer2.util.Clock.DEFAULT))
				.setLooper(Looper.getMainLooper())
				.setClock(com.google.android.exoplayer2.util.Clock.DEFAULT);

		ExoVideoPlayer exoVideoPlayer = new ExoVideoPlayer(b, trackSelector);

		MediaSource mediaSource = createMediaSource(context, uri, mimeType, headers);
		exoVideoPlayer.prepare(mediaSource);
		cachedSource = MediaSourceCache.put(uri, exoVideoPlayer);
		return (ExoVideoPlayer) cachedSource.player;
	}

	private static class UserAgentHttpFactory extends HttpDataSource.BaseFactory {
		private String userAgent;

		public UserAgentHttpFactory(String userAgent) {
			this.userAgent = userAgent;
		}

		@Override
		protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties listener) {
			// Uses 8000 ms connect and read timeouts, allows redirects across protocols, and
			// applies the factory's default request properties, which carry any Cookie header.
			return new DefaultHttpDataSource(this.userAgent,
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
		// Returns the negation of the selector's disabled flag for the text renderer, so true
		// means text rendering is switched on.
		boolean result = trackSelector.getParameters().getRendererDisabled(this.getRendererIndex(3));
		return !result;
	}

	/**
	 * Walks down from the top and considers only listeners of the argument's exact class. It
	 * returns whether the topmost such entry is this listener. For example, with stack [A1, B1,
	 * A2] and A2 on top, A2 gives true, A1 false and B1 true. A class that is not on the stack
	 * gives false.
	 */
	public boolean isTopOfStack(Player.Listener listener) {
		int index = trackStack.size();
		for (int i = index - 1; i > -1; i--) {
			Player.Listener stackedListener = (Player.Listener) trackStack.get(i);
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
		trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(getRendererIndex(3), !enabled));
	}

	public int getRendererIndex(int trackType) {
		int result = -1;

		// Types outside 0..5, or types with no renderer, give -1.
		if (trackType >= 0 && trackType <= 5) {
			int[] indices = getRendererIndices();
			result = indices[trackType];
		}

		return result;
	}

	public TrackGroupArray getTrackGroups(int trackType) {
		int rendererIndex = getRendererIndex(trackType);
		MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
		TrackGroupArray groups;
		// Before tracks are mapped there is no info, so an empty array is returned rather than
		// null.
		if (null == info) {
			groups = new TrackGroupArray();
		} else {
			groups = info.getTrackGroups(rendererIndex);
		}
		return groups;
	}

	/**
	 * Computed once and kept. When several renderers share a type, the last one wins. For example,
	 * renderer types [2, 1, 3] give indices [-1, 1, 0, 2, -1, -1].
	 */
	public int[] getRendererIndices() {
		if (null == rendererIndices) {
			int rendererCount = getRendererCount();
			rendererIndices = new int[6];
			Arrays.fill(rendererIndices, -1);
			for (int i = 0; i < rendererCount; i++) {
				int rendererTrack = getRendererType(i);
				if (rendererTrack >= 0 && rendererTrack <= 5) {
					rendererIndices[rendererTrack] = i;
				}
			}
		}
		return rendererIndices;
	}

	public static class TextTrackLanguages {
		/**
		 * "Off" always sits at index 0, so languages start at 1 and line up with the dialog's
		 * button order.
		 */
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

	public ExoVideoPlayer.TextTrackLanguages getTextTrackLanguages() {
		ExoVideoPlayer.TextTrackLanguages track = new ExoVideoPlayer.TextTrackLanguages();
		// The first preferred language counts as selected only while text rendering is on;
		// otherwise nothing is marked and the selection stays 0, which is "Off".
		String selectedTextTrackLanguage = isTextTrackDisabled() && !trackSelector.getParameters().preferredTextLanguages.isEmpty() ? (String) trackSelector.getParameters().preferredTextLanguages.get(0) : null;
		TrackGroupArray groups = getTrackGroups(3);
		// Every format with a language is appended, duplicates included, and the selected index is
		// the position of the last match. For example, preferred "en" with formats fr and en gives
		// [Off, fr, en], selected 2.
		for (int i = 0; i < groups.length; i++) {
			TrackGroup group = groups.get(i);
			for (int j = 0; j < group.length; j++) {
				Format format = group.getFormat(j);
				if (!TextUtils.isEmpty(format.language)) {
					if (format.language.equals(selectedTextTrackLanguage)) {
						track.selectedTextTrackLanguage = track.textTrackLanguages.size();
					}
					track.textTrackLanguages.add(format.language);
				}
			}

		}
		return track;
	}

	/**
	 * Returns true only when the mapped type support for text tracks is 3. Values 1 and 2 are
	 * reduced to 0, missing track info leaves 0, and any value outside 0..3 throws.
	 */
	public boolean isTextRendererEnabled() {
		boolean result = true;
		MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
		int support = 0;
		if (info != null) {
			support = info.getTypeSupport(3);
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
