/*
 * Builds a Retrofit client for the app's backend and declares every remote call it can make as one
 * nested interface. getClient assembles an OkHttp client with long timeouts and line-level
 * logging, registers two converter factories, and returns a proxy of ApiInterface. Callers pick a
 * method, which yields an unsent Call, and run it with execute or enqueue. Most methods post
 * form-encoded fields to a PHP endpoint under the base path. The four audio and video methods send
 * multipart parts with one file, contactsserachlist posts a whole object as its body, and many
 * chat and group calls carry an Authorization header value supplied by the caller.
 */
package com.cymero.mindbook.api;

import com.cymero.mindbook.modelclass.BlockResponse;
import com.cymero.mindbook.modelclass.ChatMemberResponse;
import com.cymero.mindbook.modelclass.ChatMemberResponseAcceptReject;
import com.cymero.mindbook.modelclass.ChatMemberResponsePhoneContatct;
import com.cymero.mindbook.modelclass.ChatMessagesResponse;
import com.cymero.mindbook.modelclass.GroupChatMemberResponse;
import com.cymero.mindbook.modelclass.InviteacceptedResponse;
import com.cymero.mindbook.modelclass.LastSeen;
import com.cymero.mindbook.modelclass.LoginResponse;
import com.cymero.mindbook.modelclass.LoginResponseLogin;
import com.cymero.mindbook.modelclass.OrderDetails;
import com.cymero.mindbook.modelclass.ReminderResponse;
import com.cymero.mindbook.modelclass.TodoResponse;
import com.cymero.mindbook.modelclass.TodoResponseDate;
import com.cymero.mindbook.modelclass.UpdateProfile;
import com.cymero.mindbook.others.ToStringConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Holds only static members, so it is used without instances. Each caller gets a fresh
 * ApiInterface proxy from getClient instead of sharing one. Two screens that each call getClient
 * therefore also get separate OkHttp clients, each with its own connection pool and dispatcher,
 * because every new OkHttpClient.Builder starts with new ones. BASE_URL has to end with a slash,
 * or Retrofit's baseUrl throws IllegalArgumentException when getClient runs.
 */
public class ApiClient {

  //server url
  public static final String BASE_URL = "https://service-host.example/app/";

  private static Retrofit retrofit = null;


  /**
   * Returns a ready proxy; nothing is sent until a Call from one of its methods is executed. The
   * OkHttpClient, its interceptor and the Retrofit instance are created anew on each invocation,
   * so keeping one returned ApiInterface costs less than calling getClient per request, and no
   * state carries between proxies. Each Call runs only once; to retry, clone it and run the clone.
   */
  public static ApiInterface getClient() {

    // Log request and response lines only, so passwords and tokens stay out of the log
    HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
    // At BASIC each request logs one line with method and URL, and each response one line with
    // status code, duration and body size. Every call here is a POST, so its form fields and parts
    // travel in the body and do not appear in these lines.
    logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
    OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    // Read, write and connect each allow 240 seconds, and the same limits apply to every endpoint
    // alike, including the multipart media uploads. The read and write limits cover each socket
    // operation rather than the whole exchange. A response that keeps trickling bytes therefore
    // never hits them, while one that goes silent fails after four minutes.
    httpClient.readTimeout(240, TimeUnit.SECONDS);
    httpClient.writeTimeout(240, TimeUnit.SECONDS);
    // The connect limit covers reaching the host, including the TLS handshake. A host that
    // silently drops packets holds the request for up to 240 seconds before the Call fails with an
    // IOException.
    httpClient.connectTimeout(240, TimeUnit.SECONDS);

    // Added as an application interceptor, so it logs each call once as the app sees it, not once
    // per redirect or retry. It takes effect only because it is added before httpClient.build()
    // runs.
    httpClient.addInterceptor(logging);

    // a new Retrofit instance is built on every call
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(new ToStringConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build();
    // create returns a dynamic proxy. Annotations are parsed the first time each method is
    // invoked, so a malformed declaration surfaces as an IllegalArgumentException at that call,
    // not here. Converter order matters: Retrofit asks factories in the order added, so
    // ToStringConverterFactory gets the first chance at every body and response type. Gson accepts
    // any type, so it only sees what the first factory declines, and anything added after Gson
    // would never be reached. Relative paths such as chat/logout.php have no leading slash, so
    // they are appended to the base path; a leading slash would replace the path after the host.
    return retrofit.create(ApiInterface.class);
  }


  //Creating Rest Services
  public interface ApiInterface {


    @FormUrlEncoded
    @POST("chat/getremindersreceived.php")
    Call<TodoResponse> getremindersreceived(@Field("category") String category,
                                            @Field("sender_id") String sender_id,
                                            @Field("fromdate") String fromDate,
                                            @Field("todate") String toDate,
                                            @Field("type") String type,@Field("day") String day);


    @FormUrlEncoded
    @POST("chat/getremindersreceivedforid.php")
    Call<TodoResponse> getremindersreceivedforid(@Field("id") String id,
                                                 @Field("sender_id") String sender_id,
                                                 @Field("fromdate") String fromDate,
                                                 @Field("todate") String toDate,
                                                 @Field("type") String type);


    //Retrofit call for get reminders received by date
    @FormUrlEncoded
    @POST("chat/getremindersreceiveddate.php")
    Call<TodoResponseDate> getremindersreceiveddate(@Field("category") String category,
                                                    @Field("sender_id") String sender_id,
                                                    @Field("fromdate") String fromDate,
                                                    @Field("todate") String toDate,
                                                    @Field("type") String type);


    //Retrofit call for get reminders received by date, history
    @FormUrlEncoded
    @POST("chat/getremindersreceiveddatehistory.php")
    Call<TodoResponseDate> getremindersreceiveddatehistory(@Field("category") String category,
                                                           @Field("sender_id") String sender_id,
                                                           @Field("fromdate") String fromDate,
                                                           @Field("todate") String toDate,
                                                           @Field("type") String type);


    //Retrofit call for get reminders received by date for today
    @FormUrlEncoded
    @POST("chat/getremindersreceiveddatetoday.php")
    Call<TodoResponseDate> getremindersreceiveddatetoday(@Field("category") String category,
                                                         @Field("sender_id") String sender_id,
                                                         @Field("fromdate") String fromDate,
                                                         @Field("todate") String toDate,
                                                         @Field("type") String type);


    //Retrofit call for get total category count
    @FormUrlEncoded
    @POST("chat/gettotalcategorycount.php")
    Call<TodoResponseDate> gettotalcategorycount(@Field("category") String category,
                                                 @Field("sender_id") String sender_id,
                                                 @Field("fromdate") String fromDate,
                                                 @Field("todate") String toDate,
                                                 @Field("type") String type);

    @FormUrlEncoded
    @POST("chat/getremindersent.php")
    Call<TodoResponse> getremindersent(@Field("category") String category,
                                       @Field("sender_id") String sender_id,
                                       @Field("fromdate") String fromDate,
                                       @Field("todate") String toDate,
                                       @Field("type") String type,@Field("day") String day);

    //Retrofit call for get reminders
    @FormUrlEncoded
    @POST("chat/getreminders.php")
    Call<TodoResponse> getreminders(@Field("sender_id") String sender_id,
                                    @Field("fromdate") String fromDate,
                                    @Field("todate") String toDate,
                                    @Field("type") String type);


    //Retrofit call for get all reminders
    @FormUrlEncoded
    @POST("chat/getremindersallV2.php")
    Call<TodoResponse> getremindersreceivedall(@Field("isreminderall") String isreminderall,
                                               @Field("sender_id") String sender_id,
                                               @Field("from_date") String fromDate);


    //Retrofit call for insert reminders
    @FormUrlEncoded
    @POST("chat/insertreminders.php")
    Call<ReminderResponse> insertreminders(@Field("categorytype") String categorytype,
                                           @Field("category") String category,
                                           @Field("created_at") String created_at,
                                           @Field("sender") String sender,
                                           @Field("title") String title,
                                           @Field("location") String location,
                                           @Field("description") String description,
                                           @Field("attenddes") String attenddes,
                                           @Field("fromdate") String fromdate,
                                           @Field("todate") String todate);


    //Retrofit call for insert reminders
    @FormUrlEncoded
    @POST("chat/insertreminders.php")
    Call<ReminderResponse> insertReminder_(
            @Field("categorytype") String categorytype,
            @Field("category") String category,
            @Field("created_at") String created_at,
            @Field("sender") String sender,
            @Field("title") String title,
            @Field("location") String location,
            @Field("description") String description,
            @Field("attenddes") String attenddes,
            @Field("fromdate") String fromdate,
            @Field("todate") String todate);


    //Retrofit call for get total reminder count
    @FormUrlEncoded
    @POST("chat/gettotalremindercount.php")
    Call<TodoResponseDate> gettotalremindercount(@Field("sender_id") String sender_id,
                                                 @Field("fromdate") String fromDate,
                                                 @Field("todate") String toDate,
                                                 @Field("upcoming") String upcoming,
                                                 @Field("category") String category);

    //Register user
    @FormUrlEncoded
    @POST("registers.php")
    Call<LoginResponseLogin> getRegistrationDetails(@Field("image") String image,
                                                    @Field("firstname") String firstname,
                                                    @Field("lastname") String lastname,
                                                    @Field("mailid") String mailid,
                                                    @Field("mobilenumber") String mobilenumber,
                                                    @Field("password") String password,
                                                    @Field("confirmpassword") String confirmpassword);


    //get fcm
    @FormUrlEncoded
    @POST("getfcm.php")
    Call<LoginResponseLogin> getfcm(@Field("userid") String userid);


    //update name and profile fields
    @FormUrlEncoded
    @POST("nameupdates.php")
    Call<LoginResponseLogin> nameupdates(@Field("userid") String userid,
                                         @Field("biography") String biography,
                                         @Field("email") String email,
                                         @Field("mobilenumber") String mobilenumber,
                                         @Field("profilename") String profilename);


    //logout user
    @FormUrlEncoded
    @POST("chat/logout.php")
    Call<LoginResponseLogin> logout(@Field("userid") String userid);


    //ChangePassword
    @FormUrlEncoded
    @POST("Chang.php")
    Call<LoginResponseLogin> getChangePasswordDetails(
      @Field("emailid") String emailid,
      @Field("password") String password);



    //ForgetPassword
    @FormUrlEncoded
    @POST("forgotpassword.php")
    Call<LoginResponseLogin> getForgotPasswordDetails(@Field("emailid") String emailid);


    //login
    @FormUrlEncoded
    @POST("login.php")
    Call<LoginResponseLogin> getLoginDetails(
      @Field("mobilenumber") String mobilenumber,
      @Field("password") String password,
      @Field("fcmid") String fcmid);

    // OTPVERIFY
    @FormUrlEncoded
    @POST("chat/OTPVERIFY.php")
    Call<LoginResponseLogin> otpverify(
            @Field("emailid") String emailid,
            @Field("mobilenumber") String mobilenumber);


    //resend otp
    @FormUrlEncoded
    @POST("chat/otp.php")
    Call<LoginResponseLogin> resendotp(
            @Field("emailid") String emailid,
            @Field("mobilenumber") String mobilenumber);


    @POST("contactsserachlist.php")
    Call<ChatMemberResponsePhoneContatct> contactsserachlist(@Body OrderDetails orderDetails);

    /**
     * Posts a single userid field and reads the reply into UpdateProfile, while the other profile
     * calls return LoginResponseLogin. Passing null for userId drops the field, so the server then
     * receives an empty form body.
     */
    @FormUrlEncoded
    @POST("getuserprofile.php")
    Call<UpdateProfile> getProfileDetails(@Field("userid") String userId);

    /**
     * Carries the same five fields as nameupdates plus profileimage, posted to a separate
     * endpoint. The image travels as a form string, not a multipart file, so binary image data has
     * to be encoded into text before the call. No Authorization header is sent here, unlike the
     * chat calls that take authToken.
     */
    @FormUrlEncoded
    @POST("userprofiledetails.php")
    Call<LoginResponseLogin> userprofiledetails(
            @Field("userid") String userid,
            @Field("biography") String biography,
            @Field("email") String email,
            @Field("mobilenumber") String mobilenumber,
            @Field("profilename") String profilename,
            @Field("profileimage") String profileimage);


    //Retrofit call for inserting chat message
    @FormUrlEncoded
    @POST("chat/insertChatMessage.php")
    Call<LoginResponse> insertChatMessage(@Header("Authorization") String authToken,
                                          @Field("fromuserid") String fromuserid,
                                          @Field("touserid") String touserid,
                                          @Field("messagetype") String messagetype,
                                          @Field("message") String message,
                                          @Field("image") String image,
                                          @Field("audio") String audio,
                                          @Field("video") String video,
                                          @Field("video_image") String video_image,
                                          @Field("forward") String forward,
                                          @Field("blocked") String blocked,
                                          @Field("blockedby") String blockedby,
                                          @Field("created_at") String created_at,
                                          @Field("file") String file);


    //Retrofit call for inserting chat message by audio
    @Multipart
    @POST("chat/insertChatMessage.php")
    Call<LoginResponse> insertChatMessagebyAudio(@Part("forward") RequestBody forward,
                                                 @Part("created_at") RequestBody created_at,
                                                 @Part("fromuserid") RequestBody fromuserid,
                                                 @Part("touserid") RequestBody touserid,
                                                 @Part("messagetype") RequestBody messagetype,
                                                 @Part("message") RequestBody message,
                                                 @Part("blocked") RequestBody blocked,
                                                 @Part("blockedby") RequestBody blockedby,
                                                 @Part MultipartBody.Part files);


    //Retrofit call for inserting group message by audio
    @Multipart
    @POST("chat/insertGroupMessage.php")
    Call<LoginResponse> insertChatMessagebyAudioGroup(@Part("forward") RequestBody forward,
                                                      @Part("created_at") RequestBody created_at,
                                                      @Part("fromuserid") RequestBody fromuserid,
                                                      @Part("group_id") RequestBody group_id,
                                                      @Part("touserid") RequestBody touserid,
                                                      @Part("messagetype") RequestBody messagetype,
                                                      @Part("message") RequestBody message,
                                                      @Part("blocked") RequestBody blocked,
                                                      @Part("blockedby") RequestBody blockedby,
                                                      @Part MultipartBody.Part files);


    //Retrofit call for inserting chat message by video
    @Multipart
    @POST("chat/insertChatMessage.php")
    Call<LoginResponse> insertChatMessagebyVideo(@Part("forward") RequestBody forward,
                                                 @Part("created_at") RequestBody created_at,
                                                 @Part("fromuserid") RequestBody fromuserid,
                                                 @Part("touserid") RequestBody touserid,
                                                 @Part("messagetype") RequestBody messagetype,
                                                 @Part("message") RequestBody message,
                                                 @Part("video_image") RequestBody video_image,
                                                 @Part("blocked") RequestBody blocked,
                                                 @Part("blockedby") RequestBody blockedby,
                                                 @Part MultipartBody.Part files);


    //Retrofit call for inserting group message by video
    @Multipart
    @POST("chat/insertGroupMessage.php")
    Call<LoginResponse> insertChatMessagebyVideoGroup(@Part("forward") RequestBody forward,
                                                      @Part("created_at") RequestBody created_at,
                                                      @Part("fromuserid") RequestBody fromuserid,
                                                      @Part("group_id") RequestBody group_id,
                                                      @Part("touserid") RequestBody touserid,
                                                      @Part("messagetype") RequestBody messagetype,
                                                      @Part("message") RequestBody message,
                                                      @Part("video_image") RequestBody video_image,
                                                      @Part("blocked") RequestBody blocked,
                                                      @Part("blockedby") RequestBody blockedby,
                                                      @Part MultipartBody.Part files);


    //Retrofit call for unblocking a user
    @FormUrlEncoded
    @POST("chat/unblock.php")
    Call<LoginResponse> unblock(@Header("Authorization") String authToken,
                                @Field("user_id") String user_id,
                                @Field("blockuser_id") String blockuser_id);


    //Retrofit call for blocking a user
    @FormUrlEncoded
    @POST("chat/blockUsers.php")
    Call<LoginResponse> blockusers(@Header("Authorization") String authToken,
                                   @Field("user_id") String user_id,
                                   @Field("blockuser_id") String blockuser_id);



    //Retrofit call for  inserting groups users update
    @FormUrlEncoded
    @POST("chat/insertgroupchatUsers.php")
    Call<LoginResponse> insertgroupchatUsers(
            @Field("created_at") String created_at,
            @Header("Authorization") String authToken,
            @Field("group_id") String group_id,
            @Field("group_type") String group_type,
            @Field("group_name") String group_name,
            @Field("created_by") String created_by,
            @Field("Admin") String Admin,
            @Field("group_image") String group_image,
            @Field("chat_members") String chat_members);


    //Retrofit call for  inserting groups users update
    @FormUrlEncoded
    @POST("chat/insertgroupchatUsers.php")
    Call<LoginResponse> insertgroupchatUsers(
            @Field("created_at") String created_at,
            @Header("Authorization") String authToken,
            @Field("delete_id") String delete_id,
            @Field("group_id") String group_id,
            @Field("group_type") String group_type,
            @Field("group_name") String group_name,
            @Field("created_by") String created_by,
            @Field("Admin") String Admin,
            @Field("group_image") String group_image,
            @Field("chat_members") String chat_members);


    // getGroupChatMembers
    //Retrofit call for get groupchat members
    @FormUrlEncoded
    @POST("chat/getGroupChatMembers.php")
    Call<GroupChatMemberResponse> GetGroupChatMembers(@Field("sender_id") String sender_id);


    // getGroupInfo
    //Retrofit call for get group info
    @FormUrlEncoded
    @POST("chat/getGroupInfo.php")
    Call<ChatMemberResponse> GetGroupInfo(@Header("Authorization") String authToken,
                                          @Field("sender_id") String sender_id,
                                          @Field("group_id") String group_id);

    // leaveGroup
    //Retrofit call for leave group
    @FormUrlEncoded
    @POST("chat/leaveGroup.php")
    Call<LoginResponse> LeaveGroup(@Header("Authorization") String authToken,
                                   @Field("sender_id") String sender_id,
                                   @Field("group_id") String group_id);


    // deleteGroup
    //Retrofit call for delete group
    @FormUrlEncoded
    @POST("chat/deleteGroup.php")
    Call<LoginResponse> DeleteGroup(@Header("Authorization") String authToken,
                                    @Field("sender_id") String sender_id,
                                    @Field("group_id") String group_id);

    // getChatMessagesByID
    //Retrofit call for getting chat messages by ids
    @FormUrlEncoded
    @POST("chat/getChatMessagesByID.php")
    Call<ChatMessagesResponse> GetChatMessagesByID(@Header("Authorization") String authToken,
                                                   @Field("sender_id") String sender_id,
                                                   @Field("receiver_id") String receiver_id,
                                                   @Field("maxid") String maxid);


    // getChatMessagesByIDFilter
    //Retrofit call for getting filtered chat messages by ids
    @FormUrlEncoded
    @POST("chat/chatfilter.php")
    Call<ChatMessagesResponse> GetChatMessagesByIDFilter(@Header("Authorization") String authToken,
                                                         @Field("sender_id") String sender_id,
                                                         @Field("receiver_id") String receiver_id,
                                                         @Field("fromdate") String fromdate,
                                                         @Field("todate") String todate,
                                                         @Field("type") String type);


    //getallchatmember
    //Retrofit call for get all chat members
    @FormUrlEncoded
    @POST("chat/getAllChatMembers.php")
    Call<ChatMemberResponse> getallchatmember(@Header("Authorization") String authToken,
                                              @Field("sender_id") String sender_id);

    //getchatmember
    //Retrofit call for get chat members
    @FormUrlEncoded
    @POST("chat/getChatMembers.php")
    Call<ChatMemberResponse> getchatmember(@Field("sender_id") String sender_id);


    //getChatMembersnew
    //Retrofit call for get chat members
    @FormUrlEncoded
    @POST("chat/getChatMembersnew.php")
    Call<ChatMemberResponse> getChatMembersnew(@Field("sender_id") String sender_id);


    //getchatmembernewfilter
    //Retrofit call for getchatmembernewfilter members
    @FormUrlEncoded
    @POST("chat/getChatMembersnewfilter.php")
    Call<ChatMemberResponse> getChatMembersnewfilter(@Field("sender_id") String sender_id,@Field("fromdate") String fromdate,@Field("todate") String todate,@Field("type") String type);


    //getGroupInfodetail
    //Retrofit call for getGroupInfodetail members
    @FormUrlEncoded
    @POST("chat/getGroupInfodetail.php")
    Call<ChatMemberResponse> getGroupInfodetail(@Field("sender_id") String sender_id, @Field("group_id") String group_id);


    //getLastSeen
    //Retrofit call for getLastSeen members
    @FormUrlEncoded
    @POST("chat/getLastSeen.php")
    Call<LastSeen> getLastSeen(@Field("sender_id") String sender_id);


    //updateisonline
    //Retrofit call for updating online status and last seen
    @FormUrlEncoded
    @POST("chat/updateisonline.php")
    Call<LoginResponse> updateisonline(@Header("Authorization") String authToken,
                                       @Field("user_id") String user_id,
                                       @Field("value") String value,
                                       @Field("lastseen") String lastseen);


    //deletemessages
    //Retrofit call for deletemessages
    @FormUrlEncoded
    @POST("chat/deletemessages.php")
    Call<LoginResponse> deletemessages(@Header("Authorization") String authToken,
                                       @Field("message_id") String message_id,
                                       @Field("sender_id") String sender_id);

    //deleteallchatmessages
    //Retrofit call for deleteallchatmessages
    @FormUrlEncoded
    @POST("chat/deleteallchatmessages.php")
    Call<LoginResponse> deleteallchatmessages(@Header("Authorization") String authToken,
                                              @Field("sender_id") String sender_id,
                                              @Field("reciever_id") String reciever_id);




    //invitesend
    //Retrofit call for invitesend
    @FormUrlEncoded
    @POST("chat/invitesend.php")
    Call<BlockResponse> invitesend(@Field("sender_id") String sender_id,
                                  @Field("value") String value);

    //acceptinvitation
    //Retrofit call for acceptinvitation
    @FormUrlEncoded
    @POST("chat/acceptinvitation.php")
    Call<BlockResponse> acceptinvitation(@Field("sender_id") String sender_id,
                                         @Field("value") String value);


    //rejectinvitation
    //Retrofit call for rejectinvitation
    @FormUrlEncoded
    @POST("chat/rejectinvitation.php")
    Call<BlockResponse> rejectinvitation(@Field("sender_id") String sender_id,
                                         @Field("value") String value);


    //getacceptedinvitation
    //Retrofit call for getacceptedinvitation
    @FormUrlEncoded
    @POST("chat/getacceptedinvitation.php")
    Call<InviteacceptedResponse> getacceptedinvitation(@Field("sender_id") String sender_id,
                                                       @Field("receiver_id") String receiver_id);


    //getblockedUsers
    //Retrofit call for getblockedUsers
    @FormUrlEncoded
    @POST("chat/getblockedUsers.php")
    Call<BlockResponse> getblockedUsers(@Field("sender_id") String sender_id);


    //reminderacceptinvitation
    //Retrofit call for reminderacceptinvitation
    @FormUrlEncoded
    @POST("chat/reminderacceptinvitation.php")
    Call<BlockResponse> reminderacceptinvitation(@Field("sender_id") String sender_id,
                                                 @Field("value") String value,@Field("type") String type);

    //AcceptCalender
    //Retrofit call for AcceptCalender
    @FormUrlEncoded
    @POST("chat/AcceptCalender.php")
    Call<ChatMemberResponseAcceptReject> AcceptCalender(@Field("sender_id") String sender_id);







  }
}
