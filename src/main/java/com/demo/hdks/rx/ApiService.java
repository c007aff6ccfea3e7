/*
 * Declares the Retrofit endpoints the presenters call. The @Body methods send a RequestObject to a
 * path relative to the client's base URL and return an RxJava Observable of ResultResponse, whose
 * type argument is the payload the presenters read. Endpoints whose payload is ignored use the raw
 * ResultResponse, which matches the ObserverCallBack of Object on the presenter side.
 */
package com.demo.hdks.rx;

import com.demo.hdks.entity.AnswerSuccessObject;
import com.demo.hdks.entity.CatalogueMuneObject;
import com.demo.hdks.entity.ClassEvaluateObject;
import com.demo.hdks.entity.ClassIntroObject;
import com.demo.hdks.entity.OnlineTest2Object;
import com.demo.hdks.entity.OnlineTestObject;
import com.demo.hdks.entity.RequestObject;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ApiService {
    String API_SERVICE = "http://api.example/";
    String API_URL = "http://api.example/static/index.html";

    /**
     * Takes a full URL instead of a relative path and returns a Retrofit Call, so the caller
     * executes it directly rather than subscribing.
     */
    @GET
    Call<ResponseBody> loadFile(@Url String fileUrl);

    /**
     * Multipart upload of a single file part; it overloads updateImg with the body-based variant
     * further down, so the argument type selects the endpoint.
     */
    @Multipart
    @POST("sqApi/account/updateImgAndroid")
    Observable<ResultResponse> updateImg(@Part MultipartBody.Part file);

    /**
     * The parameter is named id in every method here but carries whatever fields the caller set on
     * RequestObject.
     */
    @POST("sqApi/courseMenu/courseDetails")//课程介绍
    Observable<ResultResponse<ClassIntroObject>> classIntro(@Body RequestObject id);

    @POST("sqApi/courseMenu/commentDetails")//课程评价
    Observable<ResultResponse<ClassEvaluateObject>> classEvaluate(@Body RequestObject id);

    @POST("sqApi/course/coursemenuDetails")//课程目录
    Observable<ResultResponse<ArrayList<CatalogueMuneObject>>> classCatalogue(@Body RequestObject id);

    @POST("sqApi/collect/cancel")//取消收藏
    Observable<ResultResponse> cancelCollect(@Body RequestObject id);

    @POST("sqApi/collect/add")//收藏
    Observable<ResultResponse> addCollect(@Body RequestObject id);

    @POST("sqApi/comment/receivecomment")//评价
    Observable<ResultResponse> addEvaluate(@Body RequestObject id);

    @POST("sqApi/courseRecord/updateWatchinghistory")//记录学习信息
    Observable<ResultResponse> updateVideo(@Body RequestObject id);

    @POST("sqApi/examManagement/getPaperQuestions")//在线测试
    Observable<ResultResponse<OnlineTestObject>> lineTest(@Body RequestObject id);

    @POST("sqApi/answer/receiveformalanswer")//正式考试上传答案
    Observable<ResultResponse> updateAnswer(@Body RequestObject id);

    @POST("sqApi/specialExam/getContent")//专项测试
    Observable<ResultResponse<OnlineTest2Object>> lineTest2(@Body RequestObject id);

    @POST("sqApi/specialAnswer/receiveSpecailAnswer")//专项测试提交答案
    Observable<ResultResponse<AnswerSuccessObject>> updateSpecailAnswer(@Body RequestObject id);

    @POST("sqApi/account/updateImg")//头像
    Observable<ResultResponse> updateImg(@Body RequestObject id);

    @POST("sqApi/account/savepushid")//保存极光推送id
    Observable<ResultResponse> saveJPush(@Body RequestObject id);

    @POST("sqApi/account/outpushid")//移除极光推送id
    Observable<ResultResponse> removeJPush(@Body RequestObject id);
}
