/*
 * Sits between a view and a model: the view calls the request methods, and each hands its
 * arguments, unchanged and in the same order, to a PresenterModeImp built in the constructor. That
 * model is given this presenter, whose three receive methods pass replies straight on to the view.
 * Every request carries an int type that this class never reads; the view's success and
 * coded-failure methods get a type back, which lets one view tell its replies apart. No request
 * method validates input, returns a value or keeps data between calls.
 */
package com.garvonor.geology.presenter;

import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.interf.PresenterModel;
import com.garvonor.geology.interf.PresenterView;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PresenterImp implements Presenter {

    /**
     * Set once in the constructor and never null-checked: a null view is accepted there and only
     * throws when a reply is forwarded to it.
     */
    private PresenterView presenterView;
    /**
     * Private and not exposed, so code holding this presenter reaches the model only through the
     * request methods below.
     */
    private PresenterModel presenterModel;

    /**
     * The view is stored before the model is built, so even a reply the model reported from its
     * own constructor would find a view to go to.
     */
    public PresenterImp(PresenterView presenterView) {
        this.presenterView = presenterView;
        // The model receives this presenter rather than the view, so anything it reports through
        // the Presenter interface passes through the receive methods below; each presenter gets
        // its own model.
        presenterModel = new PresenterModeImp(this);
    }

    /**
     * The type and the raw reply text go on unchanged; parsing the text and deciding what the type
     * means are left to the view.
     */
    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        presenterView.onReceiveDataFromNetSuccess(type, receiveContent);
    }

    /**
     * Carries no type or cause, so a view with more than one request in flight cannot learn from
     * this call alone which one failed.
     */
    @Override
    public void onReceiveDataFromNetFailure() {
        presenterView.onReceiveDataFromNetFailure();
    }

    /**
     * The type, code and receiveContent are forwarded exactly as received, so a reply body that
     * came with a failing code can still be shown or parsed by the view.
     */
    @Override
    public void onReceviveDataFailure(int type, int code, String receiveContent) {
        presenterView.onReceviveDataFailure(type, code, receiveContent);
    }

    /**
     * phone and typeNum are plain strings with no empty or format check here, so an empty phone
     * number still reaches the model.
     */
    @Override
    public void getVerificationCode(int type, String phone, String typeNum) {
        presenterModel.getVerificationCode(type, phone, typeNum);
    }

    /**
     * The same map object is handed on without being copied or checked; a null or empty map is not
     * caught in this class.
     */
    @Override
    public void register(int type, Map<String, String> datas) {
        presenterModel.register(type, datas);
    }

    /**
     * As with register, no key in the map is required or checked here.
     */
    @Override
    public void login(int type, Map<String, String> datas) {
        presenterModel.login(type, datas);
    }

    @Override
    public void forgetPwd(int type, Map<String, String> datas) {
        presenterModel.forgetPwd(type, datas);
    }

    /**
     * The authorization string goes in second place, as in every request except
     * getVerificationCode, register, login, forgetPwd, getAgreement, getArea and getClassGrade,
     * which take none.
     */
    @Override
    public void getContact(int type, String authorization) {
        presenterModel.getContact(type, authorization);
    }

    /**
     * An empty or null keyword is passed on as is; nothing is searched or filtered in this class.
     */
    @Override
    public void seachFriend(int type, String authrization, String keyword) {
        presenterModel.seachFriend(type, authrization, keyword);
    }

    @Override
    public void lookoverUser(int type, String authrization, String id) {
        presenterModel.lookoverUser(type, authrization, id);
    }

    /**
     * Each RequestBody in the map must already be built by the caller, with its own media type;
     * this layer only hands the map on.
     */
    @Override
    public void confirmIndentity(int type, String authorization, Map<String, RequestBody> options) {
        presenterModel.confirmIndentity(type, authorization, options);
    }

    /**
     * openTribal and validateString are plain strings, so any flag carried in openTribal is not
     * parsed or checked here.
     */
    @Override
    public void applyFriend(int type, String authorization, String userId, String openTribal, String validateString) {
        presenterModel.applyFriend(type, authorization, userId, openTribal, validateString);
    }

    /**
     * pagenum and pageSize are boxed Integers forwarded without unboxing, so a null page value
     * does not throw here, and which first page number is expected is not fixed by this class.
     */
    @Override
    public void queryApplyFriend(int type, String authorization, Integer pagenum, Integer pageSize) {
        presenterModel.queryApplyFriend(type, authorization, pagenum, pageSize);
    }

    @Override
    public void delApplyState(int type, String authorization, String validateId) {
        presenterModel.delApplyState(type, authorization, validateId);
    }

    /**
     * validateStatus travels as text; no set of allowed values is enforced at this layer.
     */
    @Override
    public void auditFriendState(int type, String authorization, String validateId, String validateStatus) {
        presenterModel.auditFriendState(type, authorization, validateId, validateStatus);
    }

    /**
     * accounts is one string, so several accounts must already be joined by the caller in whatever
     * form the model expects.
     */
    @Override
    public void createGroup(int type, String authorization, String accounts) {
        presenterModel.createGroup(type, authorization, accounts);
    }

    /**
     * The caller builds the file part, with its form name and content type; it is handed on as one
     * MultipartBody.Part object.
     */
    @Override
    public void updateGroupAvatar(int type, String authorization, String id, MultipartBody.Part MultiprtFile) {
        presenterModel.updateGroupAvatar(type, authorization, id, MultiprtFile);
    }

    @Override
    public void updateGroupNick(int type, String authorization, String id, String groupname) {
        presenterModel.updateGroupNick(type, authorization, id, groupname);
    }

    @Override
    public void updateGroupNotice(int type, String authorization, String id, String notice) {
        presenterModel.updateGroupNotice(type, authorization, id, notice);
    }

    /**
     * Only the id is sent; the reply text reaches the view through onReceiveDataFromNetSuccess
     * like every other reply.
     */
    @Override
    public void queryGroupInfo(int type, String authorization, String id) {
        presenterModel.queryGroupInfo(type, authorization, id);
    }

    @Override
    public void queryGroups(int type, String authorization, Integer pagenum, Integer pageSize) {
        presenterModel.queryGroups(type, authorization, pagenum, pageSize);
    }

    /**
     * Takes a group id plus the usual pair of nullable paging Integers, all forwarded untouched.
     */
    @Override
    public void queryGroupMember(int type, String authorization, String groupId, Integer pagenum, Integer pageSize) {
        presenterModel.queryGroupMember(type, authorization, groupId, pagenum, pageSize);
    }

    /**
     * groupnameEasemob and userAccounts are plain strings; several accounts, if any, arrive
     * already joined.
     */
    @Override
    public void setGroupAdmin(int type, String authorization, String groupnameEasemob, String userAccounts) {
        presenterModel.setGroupAdmin(type, authorization, groupnameEasemob, userAccounts);
    }

    /**
     * The parameter spelled Authorization is the same authorization string as elsewhere, in the
     * same second position.
     */
    @Override
    public void addGroupMember(int type, String Authorization, String groupnameEasemob, String userAccounts) {
        presenterModel.addGroupMember(type, Authorization, groupnameEasemob, userAccounts);
    }

    /**
     * Only the type goes to the model; there is no authorization or other argument.
     */
    @Override
    public void getAgreement(int type) {
        presenterModel.getAgreement(type);
    }

    /**
     * No new setting is passed, only the friend id, so the resulting state is not chosen by any
     * argument of this call.
     */
    @Override
    public void changeNotDisturb(int type, String authorzation, String friendId) {
        presenterModel.changeNotDisturb(type, authorzation, friendId);
    }

    @Override
    public void changeOpenTribal(int type, String authorzation, String friendId) {
        presenterModel.changeOpenTribal(type, authorzation, friendId);
    }

    @Override
    public void changeTopMsg(int type, String authorzation, String friendId) {
        presenterModel.changeTopMsg(type, authorzation, friendId);
    }

    /**
     * An empty remark is forwarded like any other value; whether it clears the remark is not
     * decided here.
     */
    @Override
    public void setRemark(int type, String authrozation, String friendId, String remark) {
        presenterModel.setRemark(type, authrozation, friendId, remark);
    }

    /**
     * Group counterpart of changeNotDisturb: it takes the group id instead of a friend id and
     * likewise sends no new value.
     */
    @Override
    public void changeGroupNotDisturb(int type, String authrozation, String groupidEasemob) {
        presenterModel.changeGroupNotDisturb(type, authrozation, groupidEasemob);
    }

    @Override
    public void changeGroupTopMsg(int type, String authrozation, String groupidEasemob) {
        presenterModel.changeGroupTopMsg(type, authrozation, groupidEasemob);
    }

    /**
     * userAccounts is one string, as in addGroupMember, so several members must be joined by the
     * caller.
     */
    @Override
    public void removeGroupMember(int type, String authrozation, String groupidEasemob, String userAccounts) {
        presenterModel.removeGroupMember(type, authrozation, groupidEasemob, userAccounts);
    }

    @Override
    public void delFriend(int type, String authrozation, String friendId) {
        presenterModel.delFriend(type, authrozation, friendId);
    }

    @Override
    public void exitGroup(int type, String authrozation, String groupidEasemob) {
        presenterModel.exitGroup(type, authrozation, groupidEasemob);
    }

    /**
     * pageIndex plays the role the other list requests call pagenum, with the same null-tolerant
     * passing.
     */
    @Override
    public void querySystemMsg(int type, String authrozation, Integer pageIndex, Integer pageSize) {
        presenterModel.querySystemMsg(type, authrozation, pageIndex, pageSize);
    }

    /**
     * Like getClassGrade below, it takes no authorization, only the type.
     */
    @Override
    public void getArea(int type) {
        presenterModel.getArea(type);
    }

    @Override
    public void getClassGrade(int type) {
        presenterModel.getClassGrade(type);
    }

    @Override
    public void queryFiles(int type, String Authorization, Integer pagenum, Integer pageSize) {
        presenterModel.queryFiles(type, Authorization, pagenum, pageSize);
    }

    @Override
    public void myDetail(int type, String authorization) {
        presenterModel.myDetail(type,authorization);
    }

    /**
     * One file part is forwarded with the authorization; no size or type check is made on it here.
     */
    @Override
    public void updateHead(int type, String authorization, MultipartBody.Part MultiprtFile) {
        presenterModel.updateHead(type, authorization, MultiprtFile);
    }

    @Override
    public void updateArea(int type, String authorization, String areaId) {
        presenterModel.updateArea(type, authorization, areaId);
    }

    /**
     * collegeId and professionId are sent together in one request, so changing one still requires
     * passing the other.
     */
    @Override
    public void updateCollege(int type, String authorization, String collegeId, String professionId) {
        presenterModel.updateCollege(type, authorization, collegeId, professionId);
    }

    @Override
    public void updateSex(int type, String authorization, String gender) {
        presenterModel.updateSex(type, authorization, gender);
    }

    @Override
    public void exitLogin(int type, String authorization) {
        presenterModel.exitLogin(type, authorization);
    }

    @Override
    public void updateNickName(int type, String authorization, String nickname) {
        presenterModel.updateNickName(type, authorization, nickname);
    }

    @Override
    public void updateSign(int type, String authorization, String sign) {
        presenterModel.updateSign(type, authorization, sign);
    }

    /**
     * Both an old password and a phone with code are forwarded even when some are empty, so which
     * pair is used is not chosen in this class.
     */
    @Override
    public void updateLoginPwd(int type, String authorization, String oldPwd, String loginPassword, String phone, String code) {
        presenterModel.updateLoginPwd(type, authorization, oldPwd, loginPassword, phone, code);
    }

    @Override
    public void updateMeBg(int type, String authorization, MultipartBody.Part MultiprtFile) {
        presenterModel.updateMeBg(type, authorization, MultiprtFile);
    }

    /**
     * Unlike the article lists below, this request has no paging values.
     */
    @Override
    public void getBanner(int type, String authorzation) {
        presenterModel.getBanner(type, authorzation);
    }

    /**
     * The attention, find and recommend lists all take the same nullable pagenum and pageSize,
     * forwarded untouched.
     */
    @Override
    public void getAttentionArticle(int type, String authorzation, Integer pagenum, Integer pageSize) {
        presenterModel.getAttentionArticle(type, authorzation, pagenum, pageSize);
    }

    @Override
    public void getFindArticle(int type, String authorzation, Integer pagenum, Integer pageSize) {
        presenterModel.getFindArticle(type, authorzation, pagenum, pageSize);
    }

    @Override
    public void getRecommendAtricle(int type, String authorzation, Integer pagenum, Integer pageSize) {
        presenterModel.getRecommendAtricle(type, authorzation, pagenum, pageSize);
    }

    /**
     * praiseType is a string chosen by the caller; nonParise below takes the same values to undo
     * it.
     */
    @Override
    public void praise(int type, String authorzation, String id, String praiseType) {
        presenterModel.praise(type, authorzation, id, praiseType);
    }

    @Override
    public void nonParise(int type, String authorzation, String id, String praiseType) {
        presenterModel.nonParise(type, authorzation, id, praiseType);
    }

    @Override
    public void hotword(int type, String authorzation) {
        presenterModel.hotword(type, authorzation);
    }

    /**
     * Search text and paging go through as given; an empty search text is not rejected here.
     */
    @Override
    public void seachArticle(int type, String authorzation, String seachContent, Integer pageNum, Integer pageSize) {
        presenterModel.seachArticle(type, authorzation, seachContent, pageNum, pageSize);
    }

    @Override
    public void articleDetail(int type, String authorzation, String id) {
        presenterModel.articleDetail(type, authorzation, id);
    }

    @Override
    public void reciveComment(int type, String authorzation, String id) {
        presenterModel.reciveComment(type, authorzation, id);
    }

    /**
     * The comment fields travel in the caller's map, the same object that was passed in,
     * unchecked.
     */
    @Override
    public void commitComment(int type, String authorzation, Map<String, String> maps) {
        presenterModel.commitComment(type, authorzation, maps);
    }

    /**
     * Pages of comments for one articleId; the paging values may be null, as everywhere else in
     * this class.
     */
    @Override
    public void queryComment(int type, String authorzation, String articleId, Integer pagenum, Integer pageSize) {
        presenterModel.queryComment(type, authorzation, articleId, pagenum, pageSize);
    }

    @Override
    public void queryReceiveComment(int type, String authorzation, Integer pagenum, Integer pageSize) {
        presenterModel.queryReceiveComment(type, authorzation, pagenum, pageSize);
    }

    @Override
    public void querySendComment(int type, String authorzation, Integer pagenum, Integer pageSize) {
        presenterModel.querySendComment(type, authorzation, pagenum, pageSize);
    }

    /**
     * mobileNum and code are forwarded as typed, with no format check here.
     */
    @Override
    public void bindPhoneNum(int type, String authorzation, String mobileNum, String code) {
        presenterModel.bindPhoneNum(type, authorzation, mobileNum, code);
    }

    /**
     * payPassword and code go to the model exactly as received; no length or format check is made
     * at this layer.
     */
    @Override
    public void updatePayPwd(int type, String authorzation, String payPassword, String code) {
        presenterModel.updatePayPwd(type, authorzation, payPassword, code);
    }

    @Override
    public void setPayPwd(int type, String authorzation, String payPassword) {
        presenterModel.setPayPwd(type, authorzation, payPassword);
    }

    /**
     * money is a boxed Integer whose unit is not fixed here; a null amount is forwarded without
     * unboxing.
     */
    @Override
    public void transfer(int type, String authorzation, Integer money, String payPassword) {
        presenterModel.transfer(type, authorzation, money, payPassword);
    }

    /**
     * Like transfer, the amount is a nullable Integer passed through as is.
     */
    @Override
    public void wechatPay(int type, String authorzation, Integer transferAmount) {
        presenterModel.wechatPay(type, authorzation, transferAmount);
    }

    @Override
    public void payRecord(int type, String authorzation, Integer pageNum, Integer pageSize) {
        presenterModel.payRecord(type, authorzation, pageNum, pageSize);
    }

    @Override
    public void withdrawRecord(int type, String authorzation, Integer pageNum, Integer pageSize) {
        presenterModel.withdrawRecord(type, authorzation, pageNum, pageSize);
    }

    /**
     * Takes only the authorization, so no account id is chosen by the caller.
     */
    @Override
    public void queryAccount(int type, String authorzation) {
        presenterModel.queryAccount(type, authorzation);
    }

    @Override
    public void actuallmount(int type, String authorzation) {
        presenterModel.actuallmount(type, authorzation);
    }

    @Override
    public void queryTranscationRecord(int type, String authorzation, Integer pageNum, Integer pageSize) {
        presenterModel.queryTranscationRecord(type, authorzation, pageNum, pageSize);
    }

    /**
     * The options map is handed on as the same object, with no keys required here.
     */
    @Override
    public void bindWx(int type, String authorzation, Map<String, String> options) {
        presenterModel.bindWx(type, authorzation, options);
    }

    @Override
    public void delComment(int type, String authorzation, String id) {
        presenterModel.delComment(type, authorzation, id);
    }

    /**
     * setTopAtricle and setQxTopAtricle form a pair taking the same id, as do the two essence
     * requests below.
     */
    @Override
    public void setTopAtricle(int type, String authorzation, String id) {
        presenterModel.setTopAtricle(type, authorzation, id);
    }

    @Override
    public void setQxTopAtricle(int type, String authorzation, String id) {
        presenterModel.setQxTopAtricle(type, authorzation, id);
    }

    @Override
    public void setEssenceAtricle(int type, String authorzation, String id) {
        presenterModel.setEssenceAtricle(type, authorzation, id);
    }

    @Override
    public void setQxEssenceAtricle(int type, String authorzation, String id) {
        presenterModel.setQxEssenceAtricle(type, authorzation, id);
    }

    /**
     * The map holds prebuilt RequestBody parts, as in confirmIndentity, and is passed on
     * unchanged.
     */
    @Override
    public void addMessageBoard(int type, String authorzation, Map<String, RequestBody> options) {
        presenterModel.addMessageBoard(type, authorzation, options);
    }

    /**
     * The filter map and the paging values are both forwarded together; an empty map is not
     * replaced by defaults here.
     */
    @Override
    public void queryLibrary(int type, String authorzation, Map<String, String> options, Integer pageNum, Integer pageSize) {
        presenterModel.queryLibrary(type, authorzation, options, pageNum, pageSize);
    }

    @Override
    public void queryLibraryCondition(int type, String authorzation) {
        presenterModel.queryLibraryCondition(type, authorzation);
    }

    @Override
    public void queryLibraryDetail(int type, String authorzation, String id) {
        presenterModel.queryLibraryDetail(type, authorzation, id);
    }

    /**
     * Only the item id is sent; no amount or password goes with it.
     */
    @Override
    public void paybyfree(int type, String authorzation, String id) {
        presenterModel.paybyfree(type, authorzation, id);
    }

    /**
     * Paged like the other lists, with nullable Integers forwarded untouched.
     */
    @Override
    public void querySquare(int type, String authorzation, Integer pageNum, Integer pageSize) {
        presenterModel.querySquare(type, authorzation, pageNum, pageSize);
    }

    @Override
    public void querySquarelist(int type, String authorzation, String id) {
        presenterModel.querySquarelist(type, authorzation, id);
    }

    /**
     * tribalSitesisGood and tribalSitesisTop each take only an id, so no new state is passed as an
     * argument.
     */
    @Override
    public void tribalSitesisGood(int type, String authorzation, String id) {
        presenterModel.tribalSitesisGood(type, authorzation, id);
    }

    @Override
    public void tribalSitesisTop(int type, String authorzation, String id) {
        presenterModel.tribalSitesisTop(type, authorzation, id);
    }

    /**
     * tribalSiteId picks the site whose list is paged by the two Integers.
     */
    @Override
    public void notelist(int type, String authorzation, String tribalSiteId, Integer pageNum, Integer pageSize) {
        presenterModel.notelist(type, authorzation, tribalSiteId, pageNum, pageSize);
    }

    @Override
    public void queryPostmanagement(int type, String authorzation, Integer pageNum, Integer pageSize) {
        presenterModel.queryPostmanagement(type, authorzation, pageNum, pageSize);
    }

    @Override
    public void queryHypost(int type, String authorzation, String userid, Integer pageNum, Integer pageSize) {
        presenterModel.queryHypost(type, authorzation, userid, pageNum, pageSize);
    }

    @Override
    public void queryBoutique(int type, String authorzation, String id, Integer pageNum, Integer pageSize) {
        presenterModel.queryBoutique(type, authorzation, id, pageNum, pageSize);
    }

    /**
     * typeid is a boxed Integer, so a null value reaches the model rather than throwing here.
     */
    @Override
    public void queryAttention(int type, String authorzation, String tribalSitesId, Integer typeid) {
        presenterModel.queryAttention(type, authorzation, tribalSitesId, typeid);
    }

    /**
     * queryNotice, queryIntro and queryName each send an id plus one new text value, forwarded
     * unchecked.
     */
    @Override
    public void queryNotice(int type, String authorzation, String id, String notice) {
        presenterModel.queryNotice(type, authorzation, id, notice);
    }

    @Override
    public void queryIntro(int type, String authorzation, String id, String summary) {
        presenterModel.queryIntro(type, authorzation, id, summary);
    }

    @Override
    public void queryName(int type, String authorzation, String id, String name) {
        presenterModel.queryName(type, authorzation, id, name);
    }

    /**
     * Same shape as updateGroupAvatar: an id and a caller-built file part.
     */
    @Override
    public void updatetiebaBg(int type, String authorization, String id, MultipartBody.Part MultiprtFile) {
        presenterModel.updatetiebaBg(type, authorization, id, MultiprtFile);
    }

    @Override
    public void updateHeadImage(int type, String authorization, String id, MultipartBody.Part MultiprtFile) {
        presenterModel.updateHeadImage(type, authorization, id, MultiprtFile);
    }

    /**
     * Eight values beside the type go through in the order received; isTop and isGood are strings
     * rather than booleans, and the RequestBody map travels with them.
     */
    @Override
    public void queryIssue(int type, String authorzation, String title, String itype, String tbid, String content, String isTop, String isGood, Map<String, RequestBody> options) {
        presenterModel.queryIssue(type,  authorzation, title, itype, tbid,content, isTop, isGood,options);
    }

    @Override
    public void queryDelete(int type, String authorzation, String id) {
        presenterModel.queryDelete(type, authorzation,id);
    }

    /**
     * Takes only the authorization, so nothing chosen by the caller narrows the request.
     */
    @Override
    public void Qxrelevance(int type, String authorzation) {
        presenterModel.Qxrelevance(type, authorzation);
    }

    /**
     * All four report fields are strings forwarded unchecked; itype is passed as text, not parsed.
     */
    @Override
    public void Report(int type, String authorzation, String complainType, String targetId, String itype, String remarks) {
        presenterModel.Report(type, authorzation, complainType,targetId, itype, remarks);
    }

    @Override
    public void queryBuyLibrary(int type, String authorzation, Integer pagenum, Integer pageSize) {
        presenterModel.queryBuyLibrary(type, authorzation, pagenum, pageSize);
    }

    @Override
    public void commentScore(int type, String authorzation, Map<String, String> maps) {
        presenterModel.commentScore(type, authorzation, maps);
    }

    /**
     * The purchase fields come in the caller's map, while buyLibraryByWx below needs only the
     * document id.
     */
    @Override
    public void buyLibraryByBalance(int type, String authorzation, Map<String, String> maps) {
        presenterModel.buyLibraryByBalance(type, authorzation, maps);
    }

    @Override
    public void buyLibraryByWx(int type, String authorzation, String documentId) {
        presenterModel.buyLibraryByWx(type, authorzation, documentId);
    }

    /**
     * documentId picks the item whose scores are paged by the two nullable Integers.
     */
    @Override
    public void queryLibraryScore(int type, String authorzation, String documentId, Integer pageNum, Integer pageSize) {
        presenterModel.queryLibraryScore(type, authorzation, documentId, pageNum, pageSize);
    }

    @Override
    public void queryAdminLibrary(int type, String authorzation, Integer pageNum, Integer pageSize) {
        presenterModel.queryAdminLibrary(type, authorzation, pageNum, pageSize);
    }

    /**
     * Only the id is sent; nothing here confirms the deletion first.
     */
    @Override
    public void delAdminLibrary(int type, String authorzation, String id) {
        presenterModel.delAdminLibrary(type, authorzation, id);
    }

    @Override
    public void queryTribeMember(int type, String authorzation, String tribalSitesId) {
        presenterModel.queryTribeMember(type, authorzation, tribalSitesId);
    }

    @Override
    public void message(int type, String authorzation, String id) {
        presenterModel.message(type, authorzation, id);
    }

    /**
     * unreadType is forwarded as text; no fixed set of values is checked.
     */
    @Override
    public void findunread(int type, String authorzation, String unreadType) {
        presenterModel.findunread(type, authorzation, unreadType);
    }

    /**
     * Takes only the authorization, so no id or status value is passed to the model.
     */
    @Override
    public void changestatus(int type, String authorzation) {
        presenterModel.changestatus(type, authorzation);
    }
}
