package com.fenlemex.knmeazyshopping.clientapi;

import retrofit.RestAdapter;

/**
 * Builds, once, the Retrofit client of the shop server.
 */
public class NetworkEngine {

	/** The shop server, also the host of the items' images; the setting "shop.server.url" points it elsewhere */
	public static final String SERVER_URL = System.getProperty("shop.server.url", "http://203.0.113.10/");

	/** The host of the advertisements' images; the setting "shop.ads.url" points it elsewhere */
	public static final String ADS_URL = System.getProperty("shop.ads.url", "http://203.0.113.75/");

	private static INetworkEngine instance;

	public static synchronized INetworkEngine getInstance() {
		if (instance == null) {
			instance = new RestAdapter.Builder().setEndpoint(SERVER_URL).build().create(INetworkEngine.class);
		}
		return instance;
	}
}
