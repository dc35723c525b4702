/*
 * Declares the shop's REST endpoints as a Retrofit interface, one HTTP request per method. Each
 * method returns void and takes a Callback last, so Retrofit runs the request asynchronously and
 * hands the parsed JSON body, or the failure, to that callback. Form-encoded POST methods send
 * their @Field arguments as a form body. GET methods put @Query arguments in the query string and
 * @Path values into the URL.
 */
package com.fenlemex.knmeazyshopping.clientapi;

import com.google.gson.JsonObject;
import com.valrobex.model.Advertisement;
import com.valrobex.model.City;
import com.valrobex.model.MenuCategories;
import com.valrobex.model.MyOrder;
import com.valrobex.model.ShippingInfo;
import com.valrobex.model.Todaydeal;
import com.valrobex.model.User;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * 
 * Interface class which makes the call for the JSON data
 */

public interface INetworkEngine {

	/**
	 * Sends the credentials as form fields and parses the reply into a User.
	 */
	@FormUrlEncoded
	@POST("/user/login")
	public void postLogin(@Field("email") String email,
			@Field("password") String password, Callback<User> user);

	@FormUrlEncoded
	@POST("/activate")
	public void postActivate(@Field("code") String code,
			Callback<User> user);
	
	@GET("/subcategory")
	public void getSubCategories(Callback<MenuCategories> menuCategories);

	
	/**
	 * Filters the item list by brand, category, subcategory and keyword. Offset and limit page
	 * through the results, so a caller asking for the next page advances the offset by the limit.
	 */
	@GET("/itemlist")
	public void getItemList(@Query("brand_id") String brandId,
							@Query("category_id") String categoryId, 
							@Query("subcategory_id") String subCategoryId, 
							@Query("keyword") String keyword, 
							@Query("offset") int offset, 
							@Query("limit") int limit, 
							Callback<List<Todaydeal>> ItemList);
	
	/**
	 * Pages through today's deals with the same offset and limit scheme as the item list.
	 */
	@GET("/items/todaydeal")
	public void getTodayDeal(@Query("offset") int offset, 
							@Query("limit") int limit,
							Callback<List<Todaydeal>> todayDeal);
	
	/**
	 * Best sellers arrive as Todaydeal objects too, so the same model and views serve every
	 * product list.
	 */
	@GET("/items/bestseller")
	public void getBestSeller(@Query("offset") int offset, 
							  @Query("limit") int limit,
							  Callback<List<Todaydeal>> bestSeellerList);
	
	
	@GET("/items/timesale")
	public void getTimeSale(Callback<List<Todaydeal>> timeSaleList);
	
	@GET("/city")
	public void getCity(Callback<List<City>> cityList);
	
	@GET("/advertisement")
	public void getAdvertisement(Callback<List<Advertisement>> adList);
	
	/**
	 * The reply is kept as a raw JsonObject, so the caller reads whatever fields the server
	 * returns.
	 */
	@FormUrlEncoded
	@POST("/user/register")
	public void postRegister(@Field("name") String name,
							 @Field("email") String email, 
							 @Field("password") String password, 
							 Callback<JsonObject> register_reponse);
	
	@FormUrlEncoded
	@POST("/forgetpassword")
	public void postForgetPassword(@Field("email") String email, 
							 Callback<JsonObject> forget_reponse);
	
	
	/**
	 * Sends the current password alongside any new one, together with profile, address and
	 * location fields.
	 */
	@FormUrlEncoded
	@POST("/user/update")
	public void postUpdateUser(@Field("user_id") String user_id,
							 @Field("name") String name, 
							 @Field("email") String email, 
							 @Field("password") String password,
							 @Field("current_password") String cur_password,
							 @Field("phone") String phone,
							 @Field("address") String address,
							 @Field("city_id") String city_id,
							 @Field("township_id") String township_id,
							 Callback<User> update_reponse);
	
	/**
	 * The user id is substituted for {id} in the URL path rather than sent as a parameter.
	 */
	@GET("/order/myorder/{id}")
	public void getMyOrder(@Path("id") String userId, Callback<List<MyOrder>> MyOrderList);
	
	@FormUrlEncoded
	@POST("/order/shippinginfo")
	public void postShippingInfo(@Field("user_id") String id,
							 @Field("receiver") String name, 
							 @Field("phone") String phone, 
							 @Field("address") String address, 
							 @Field("city_id") String city_id,
							 @Field("township_id") String township_id,
							 Callback<ShippingInfo> shipping_reponse);
	
	/**
	 * The whole cart travels as one item_list string, so the caller must serialise the items
	 * before calling. The shipping id comes from an earlier shipping-info post.
	 */
	@FormUrlEncoded
	@POST("/order/comfirm")
	public void postOrder(@Field("user_id") String id,
							 @Field("shipping_id") Integer shipping_id,
							 @Field("item_list") String itemList, 							 
							 Callback<JsonObject> order_reponse);

}
