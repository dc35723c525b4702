/* Stand-in for the shop's server (the real one can't be had here): a small working server on 127.0.0.1 that
 * answers every call of INetworkEngine from the catalogue in shop.json, keeping users, shipping infos and orders
 * in memory. Activation codes and new passwords are printed on its console, standing in for the mail. */
package com.fenlemex.shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ShopServer implements HttpHandler {

	private final JsonObject catalogue;
	private final List<JsonObject> users = new ArrayList<JsonObject>();
	private final List<JsonObject> shippings = new ArrayList<JsonObject>();
	private final List<JsonObject> orders = new ArrayList<JsonObject>();
	private final Random random = new Random();
	private HttpServer server;

	public ShopServer() {
		catalogue = new JsonParser().parse(new InputStreamReader(ShopServer.class.getResourceAsStream("/shop.json")))
				.getAsJsonObject();
	}

	/** Starts on 127.0.0.1 at the port (0: any free one) and returns its address, "http://127.0.0.1:port/" */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println("Shop server on " + new ShopServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(exchange.getRequestMethod())) {
			form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
		}
		Object[] answer;
		try {
			answer = answer(path, form);
		} catch (RuntimeException e) {
			answer = message(400, "Bad request: " + e.getMessage());
		}
		byte[] body = answer[1] instanceof byte[] ? (byte[]) answer[1] : new Gson().toJson(answer[1]).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", answer[1] instanceof byte[] ? "image/png" : "application/json");
		exchange.sendResponseHeaders((Integer) answer[0], body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private Object[] answer(String path, Map<String, String> form) throws IOException {
		if (path.contains("/files/")) {
			// the pictures under files/, one size for each (the app asks for files/medium/ in its lists)
			try (InputStream photo = ShopServer.class.getResourceAsStream(path.replace("/files/medium/", "/files/"))) {
				return new Object[] { 200, photo.readAllBytes() };
			}
		}
		if (path.equals("/subcategory")) {
			JsonObject menu = new JsonObject();
			menu.add("category", catalogue.get("category"));
			return ok(menu);
		}
		if (path.equals("/itemlist")) {
			return ok(page(items(form.get("brand_id"), form.get("category_id"), form.get("subcategory_id"),
					form.get("keyword"), null), form));
		}
		if (path.startsWith("/items/")) {
			String flag = path.substring("/items/".length());
			return ok(flag.equals("timesale") ? items(null, null, null, null, flag) : page(items(null, null, null, null, flag), form));
		}
		if (path.equals("/city") || path.equals("/advertisement")) {
			return ok(catalogue.get(path.substring(1)));
		}
		if (path.equals("/user/register")) {
			return register(form);
		}
		if (path.equals("/activate")) {
			JsonObject user = find(users, "code", form.get("code"));
			if (user == null || form.get("code") == null) {
				return message(400, "Invalid activation code.");
			}
			user.addProperty("active", true);
			return ok(publicUser(user));
		}
		if (path.equals("/user/login")) {
			JsonObject user = find(users, "email", form.get("email"));
			if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
				return message(400, "Invalid username & password.");
			}
			if (!user.get("active").getAsBoolean()) {
				return message(401, "Please activate your account with the code sent to your e-mail.");
			}
			return ok(publicUser(user));
		}
		if (path.equals("/forgetpassword")) {
			JsonObject user = find(users, "email", form.get("email"));
			if (user == null) {
				return message(400, "This e-mail is not registered.");
			}
			String password = String.valueOf(100000 + random.nextInt(900000));
			user.addProperty("password", password);
			System.out.println("[mail to " + form.get("email") + "] Your new password: " + password);
			return message(200, "A new password was sent to your e-mail.");
		}
		if (path.equals("/user/update")) {
			return update(form);
		}
		if (path.equals("/order/shippinginfo")) {
			JsonObject shipping = new JsonObject();
			shipping.addProperty("id", shippings.size() + 1);
			shipping.addProperty("user_id", form.get("user_id"));
			shipping.addProperty("name", form.get("receiver"));
			shipping.addProperty("phone", form.get("phone"));
			shipping.addProperty("address", form.get("address"));
			shipping.addProperty("city_id", form.get("city_id"));
			shipping.addProperty("township_id", form.get("township_id"));
			shippings.add(shipping);
			JsonObject id = new JsonObject();
			id.addProperty("id", shipping.get("id").getAsInt());
			return ok(id);
		}
		if (path.equals("/order/comfirm")) {
			return confirm(form);
		}
		if (path.startsWith("/order/myorder/")) {
			JsonArray mine = new JsonArray();
			for (JsonObject order : orders) {
				if (order.get("user_id").getAsString().equals(path.substring("/order/myorder/".length()))) {
					mine.add(order);
				}
			}
			return ok(mine);
		}
		return message(404, "Not found: " + path);
	}

	private Object[] register(Map<String, String> form) {
		if (find(users, "email", form.get("email")) != null) {
			return message(400, "Your email is already exist.");
		}
		JsonObject user = new JsonObject();
		user.addProperty("id", users.size() + 1);
		user.addProperty("name", form.get("name"));
		user.addProperty("email", form.get("email"));
		user.addProperty("password", form.get("password"));
		user.addProperty("code", String.valueOf(100000 + random.nextInt(900000)));
		user.addProperty("active", false);
		users.add(user);
		System.out.println("[mail to " + form.get("email") + "] Your activation code: " + user.get("code").getAsString());
		return message(401, "Please verify your e-mail: enter the activation code we sent to " + form.get("email") + ".");
	}

	private Object[] update(Map<String, String> form) {
		JsonObject user = find(users, "id", form.get("user_id"));
		if (user == null || !user.get("password").getAsString().equals(form.get("current_password"))) {
			return message(400, "Invalid Current Password.");
		}
		for (String field : new String[] { "name", "email", "phone", "address" }) {
			if (form.get(field) != null) {
				user.addProperty(field, form.get(field));
			}
		}
		if (form.get("password") != null && form.get("password").length() > 0) {
			user.addProperty("password", form.get("password"));
		}
		for (JsonElement city : catalogue.getAsJsonArray("city")) {
			if (city.getAsJsonObject().get("id").getAsString().equals(form.get("city_id"))) {
				user.addProperty("cityId", form.get("city_id"));
				user.addProperty("city", city.getAsJsonObject().get("name").getAsString());
				JsonObject township = find(city.getAsJsonObject().getAsJsonArray("townships"), "id", form.get("township_id"));
				if (township != null) {
					user.addProperty("townshipId", form.get("township_id"));
					user.addProperty("township", township.get("name").getAsString());
				}
			}
		}
		return ok(publicUser(user));
	}

	private Object[] confirm(Map<String, String> form) {
		JsonObject shipping = find(shippings, "id", form.get("shipping_id"));
		JsonArray lines = new JsonParser().parse(form.get("item_list")).getAsJsonArray();
		if (shipping == null || lines.size() == 0) {
			return message(400, "The order needs a shipping info and items.");
		}
		JsonArray details = new JsonArray();
		int total = 0;
		for (JsonElement element : lines) {
			JsonObject line = element.getAsJsonObject();
			JsonObject item = find(catalogue.getAsJsonArray("items"), "id", line.get("item_id").getAsString());
			if (item == null) {
				return message(400, "Unknown item " + line.get("item_id"));
			}
			int price = item.get("price").getAsInt() - item.get("price").getAsInt() * item.get("discount").getAsInt() / 100;
			int quantity = line.get("quantity").getAsInt();
			JsonObject detail = new JsonObject();
			detail.addProperty("title", item.get("title").getAsString());
			detail.addProperty("price", String.valueOf(price));
			detail.addProperty("quantity", String.valueOf(quantity));
			detail.addProperty("amount", String.valueOf(price * quantity));
			detail.addProperty("status", "0");
			details.add(detail);
			total += price * quantity;
		}
		JsonObject order = new JsonObject();
		order.addProperty("orderNo", 1001 + orders.size());
		order.addProperty("orderDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		order.addProperty("total", total);
		order.addProperty("user_id", form.get("user_id"));
		order.add("shipping", shipping);
		order.add("orderdetail", details);
		orders.add(order);
		return message(200, "Your order " + order.get("orderNo").getAsInt() + " is placed.");
	}

	/** The catalogue's items matching each filter given (empty or absent: any) */
	private JsonArray items(String brandId, String categoryId, String subcategoryId, String keyword, String flag) {
		JsonArray found = new JsonArray();
		for (JsonElement element : catalogue.getAsJsonArray("items")) {
			JsonObject item = element.getAsJsonObject();
			if (matches(item, "brand_id", brandId) && matches(item, "category_id", categoryId)
					&& matches(item, "subcategory_id", subcategoryId)
					&& (keyword == null || item.get("title").getAsString().toLowerCase().contains(keyword.toLowerCase()))
					&& (flag == null || item.get(flag).getAsBoolean())) {
				found.add(item);
			}
		}
		return found;
	}

	private static boolean matches(JsonObject item, String field, String value) {
		return value == null || value.length() == 0 || item.get(field).getAsString().equals(value);
	}

	/** Page "offset" (from 1) of "limit" items */
	private static JsonArray page(JsonArray items, Map<String, String> form) {
		int limit = Integer.parseInt(form.get("limit"));
		int from = (Integer.parseInt(form.get("offset")) - 1) * limit;
		JsonArray page = new JsonArray();
		for (int i = Math.max(0, from); i < Math.min(items.size(), from + limit); i++) {
			page.add(items.get(i));
		}
		return page;
	}

	private static JsonObject find(Iterable<? extends JsonElement> list, String field, String value) {
		for (JsonElement element : list) {
			JsonElement got = element.getAsJsonObject().get(field);
			if (got != null && got.getAsString().equals(value)) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject publicUser(JsonObject user) {
		JsonObject copy = new JsonParser().parse(user.toString()).getAsJsonObject();
		copy.remove("password");
		copy.remove("code");
		copy.remove("active");
		return copy;
	}

	private static Object[] ok(JsonElement body) {
		return new Object[] { 200, body };
	}

	private static Object[] message(int status, String message) {
		JsonObject body = new JsonObject();
		body.addProperty("message", message);
		return new Object[] { status, body };
	}

	private static Map<String, String> parse(String encoded) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		if (encoded != null && encoded.length() > 0) {
			for (String pair : encoded.split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return form;
	}
}
