/*
 * Turns each presenter request into one server call. Every method picks one of HttpCore's call
 * groups, builds the call from its arguments and hands it to enqueue with a fresh CallBackImp
 * holding the int type and the shared presenter. No method reads the reply, and the only state is
 * the presenter fixed in the constructor, so one instance can send many requests, even several
 * with the same type. The int type never goes to HttpCore; it only labels the reply. Every call
 * outside the common group, plus confirmIndentity, passes authorization as the first argument.
 */
package com.garvonor.geology.presenter;

import com.garvonor.geology.http.core.HttpCore;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.interf.PresenterModel;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Model that sends each request through the matching HttpCore call; the reply comes back to the
 * presenter through CallBackImp, tagged with the request type. Arguments are passed in the order
 * of the Calls methods.
 */
public class PresenterModeImp implements PresenterModel {

    /**
     * Receives every reply; the same reference goes into each CallBackImp, and it is set only in
     * the constructor and not checked for null here.
     */
    private Presenter presenter;

    public PresenterModeImp(Presenter presenter) {
        this.presenter = presenter;
    }

    /*
    geology_common
    */
    @Override
    public void login(int type, Map<String, String> map) {
        // Common-group calls like this take no authorization argument; the caller's form map is
        // handed on as is, with no keys checked or added here.
        HttpCore.getCommonCallss().login(map).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void register(int type, Map<String, String> map) {
        // Same shape as login: the caller fills the map and this method passes it straight
        // through.
        HttpCore.getCommonCallss().register(map).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void getArea(int type) {
        // Sends no arguments besides the tag; the reply for this type arrives later through the
        // callback.
        HttpCore.getCommonCallss().getArea().enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void getVerificationCode(int type, String phone, String typeNum) {
        // Delegates to getVerifictionCode, the name the common calls use; phone comes before
        // typeNum in both signatures.
        HttpCore.getCommonCallss().getVerifictionCode(phone, typeNum).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void confirmIndentity(int type, String authorization, Map<String, RequestBody> parts) {
        // The one common-group call that also takes authorization; parts is a map of RequestBody
        // pieces, so the caller builds each part before calling.
        HttpCore.getCommonCallss().confirmIndentity(authorization, parts).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void forgetPwd(int type, Map<String, String> map) {
        HttpCore.getCommonCallss().forgetPwd(map).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void getAgreement(int type) {
        // Delegates to getAgremment in the common calls.
        HttpCore.getCommonCallss().getAgremment().enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void getClassGrade(int type) {
        HttpCore.getCommonCallss().getClassGrade().enqueue(new CallBackImp(type, presenter));
    }

    /*
    首页
    */
    @Override
    public void getBanner(int type, String authorization) {
        // From here on, the main-group calls all start with authorization.
        HttpCore.getMainCalls().getBanner(authorization).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void getFindArticle(int type, String authorization, Integer pageNum, Integer pageSize) {
        // pageNum and pageSize are boxed Integers passed straight through, so a null is not
        // replaced by a default here; pageNum 2 with pageSize 10 reaches HttpCore unchanged.
        HttpCore.getMainCalls().getFindArticle(authorization, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void getAttentionArticle(int type, String authorization, Integer pageNum, Integer pageSize) {
        HttpCore.getMainCalls().getAttentionArticle(authorization, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void getRecommendAtricle(int type, String authorization, Integer pageNum, Integer pageSize) {
        // Delegates to getRecommendAtricle, the name used in the main calls.
        HttpCore.getMainCalls().getRecommendAtricle(authorization, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void hotword(int type, String authorization) {
        HttpCore.getMainCalls().hotword(authorization).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void praise(int type, String authorization, String id, String praiseType) {
        // praise and nonParise take the same three values in the same order: authorization, target
        // id, praiseType.
        HttpCore.getMainCalls().praise(authorization, id, praiseType).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void nonParise(int type, String authorization, String id, String praiseType) {
        HttpCore.getMainCalls().nonParise(authorization, id, praiseType).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void seachArticle(int type, String authorization, String searchName, Integer pageNum, Integer pageSize) {
        // searchName sits between authorization and the paging values, matching the order of the
        // main call.
        HttpCore.getMainCalls().seachArticle(authorization, searchName, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryComment(int type, String authorization, String articleId, Integer pageNum, Integer pageSize) {
        // articleId selects the article whose comments are paged.
        HttpCore.getMainCalls().queryComment(authorization, articleId, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void commitComment(int type, String authorization, Map<String, String> map) {
        // The comment fields come only from the map the caller fills.
        HttpCore.getMainCalls().commitComment(authorization, map).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void articleDetail(int type, String authorization, String id) {
        HttpCore.getMainCalls().articleDetail(authorization, id).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void delComment(int type, String authorization, String id) {
        HttpCore.getMainCalls().delComment(authorization, id).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void setEssenceAtricle(int type, String authorization, String id) {
        // The set and Qx variants for essence and top each send only the article id with
        // authorization.
        HttpCore.getMainCalls().setEssenceAtricle(authorization, id).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void setQxEssenceAtricle(int type, String authorization, String id) {
        HttpCore.getMainCalls().setQxEssenceAtricle(authorization, id).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void setQxTopAtricle(int type, String authorization, String id) {
        HttpCore.getMainCalls().setQxTopAtricle(authorization, id).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void setTopAtricle(int type, String authorization, String id) {
        HttpCore.getMainCalls().setTopAtricle(authorization, id).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryReceiveComment(int type, String authorization, Integer pageNum, Integer pageSize) {
        // queryReceiveComment and querySendComment differ only in the main call used; both page by
        // pageNum and pageSize.
        HttpCore.getMainCalls().queryReceiveComment(authorization, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void querySendComment(int type, String authorization, Integer pageNum, Integer pageSize) {
        HttpCore.getMainCalls().querySendComment(authorization, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void reciveComment(int type, String authorization, String commentId) {
        // Sends commentId alone with authorization.
        HttpCore.getMainCalls().reciveComment(authorization, commentId).enqueue(new CallBackImp(type, presenter));
    }

    /*
    我的
    */
    @Override
    public void myDetail(int type, String authorization) {
        // Me-group calls start here; each uses getMeCalls except updateHeadImage below.
        HttpCore.getMeCalls().myDetail(authorization).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void updateHead(int type, String authorization, MultipartBody.Part image) {
        // image is one MultipartBody.Part built by the caller; nothing here names or wraps the
        // file.
        HttpCore.getMeCalls().updateHead(authorization, image).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void updateHeadImage(int type, String authorization, String id, MultipartBody.Part body) {
        // Unlike updateHead, goes through getDescoverCalls and sends an id before the image part.
        HttpCore.getDescoverCalls().updateHeadImage(authorization, id, body).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void updateSex(int type, String authorization, String gender) {
        // gender is passed as a String exactly as given.
        HttpCore.getMeCalls().updateSex(authorization, gender).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void updateNickName(int type, String authorization, String nickname) {
        HttpCore.getMeCalls().updateNickName(authorization, nickname).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void updateSign(int type, String authorization, String sign) {
        HttpCore.getMeCalls().updateSign(authorization, sign).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void exitLogin(int type, String authorization) {
        HttpCore.getMeCalls().exitLogin(authorization).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void updateArea(int type, String authorization, String areaId) {
        HttpCore.getMeCalls().updateArea(authorization, areaId).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void updateCollege(int type, String authorization, String collegeId, String professionId) {
        // collegeId goes before professionId in the call.
        HttpCore.getMeCalls().updateCollege(authorization, collegeId, professionId).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void updateLoginPwd(int type, String authorization, String oldPwd, String loginPassword, String phone, String code) {
        // All five values go on in this order; an empty or null value is not caught here.
        HttpCore.getMeCalls().updateLoginPwd(authorization, oldPwd, loginPassword, phone, code).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void updateMeBg(int type, String authorization, MultipartBody.Part image) {
        // Same part-upload pattern as updateHead, on a different me-group call.
        HttpCore.getMeCalls().updateMeBg(authorization, image).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryAccount(int type, String authorization) {
        HttpCore.getMeCalls().queryAccount(authorization).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void wechatPay(int type, String authorization, Integer transferAmount) {
        // transferAmount is handed over as is; nothing here converts or checks it, so zero or a
        // negative amount reaches the call unchanged.
        HttpCore.getMeCalls().wechatPay(authorization, transferAmount).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryTranscationRecord(int type, String authorization, Integer pageNum, Integer pageSize) {
        HttpCore.getMeCalls().queryTranscationRecord(authorization, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void actuallmount(int type, String authorization) {
        HttpCore.getMeCalls().actuallmount(authorization).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void transfer(int type, String authorization, Integer money, String payPassword) {
        // Delegates to trabsfer in the me calls; money comes before payPassword.
        HttpCore.getMeCalls().trabsfer(authorization, money, payPassword).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void bindWx(int type, String authorization, Map<String, String> map) {
        // The WeChat binding fields come from the caller's map.
        HttpCore.getMeCalls().bindWx(authorization, map).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void bindPhoneNum(int type, String authorization, String mobileNum, String code) {
        // mobileNum goes before code.
        HttpCore.getMeCalls().bindPhoneNum(authorization, mobileNum, code).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void payRecord(int type, String authorization, Integer pageNum, Integer pageSize) {
        // payRecord and withdrawRecord page the same way and differ only in the called method.
        HttpCore.getMeCalls().payRecord(authorization, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void withdrawRecord(int type, String authorization, Integer pageNum, Integer pageSize) {
        HttpCore.getMeCalls().withdrawRecord(authorization, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void setPayPwd(int type, String authorization, String payPassword) {
        // The password is neither checked nor altered in this method.
        HttpCore.getMeCalls().setPayPwd(authorization, payPassword).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void updatePayPwd(int type, String authorization, String payPassword, String code) {
        // Adds code after payPassword, in that order.
        HttpCore.getMeCalls().updatePayPwd(authorization, payPassword, code).enqueue(new CallBackImp(type, presenter));
    }

    /*
    geology_library
    */
    @Override
    public void queryLibraryCondition(int type, String authorization) {
        // Library calls use getDescoverCalls, as do the tribe calls and addMessageBoard.
        HttpCore.getDescoverCalls().queryLibraryCondition(authorization).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryLibrary(int type, String authorization, Map<String, String> map, Integer pageNum, Integer pageSize) {
        // The filter map comes before the paging values.
        HttpCore.getDescoverCalls().queryLibrary(authorization, map, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryLibraryDetail(int type, String authorization, String id) {
        // Delegates to queryLibrarDetail in the discover calls.
        HttpCore.getDescoverCalls().queryLibrarDetail(authorization, id).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryAdminLibrary(int type, String authorization, Integer pageNum, Integer pageSize) {
        HttpCore.getDescoverCalls().queryAdminLibrary(authorization, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void delAdminLibrary(int type, String authorization, String id) {
        HttpCore.getDescoverCalls().delAdminLibrary(authorization, id).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryBuyLibrary(int type, String authorization, Integer pageNum, Integer pageSize) {
        HttpCore.getDescoverCalls().queryBuyLibrary(authorization, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void buyLibraryByBalance(int type, String authorization, Map<String, String> map) {
        // There are three purchase calls: buyLibraryByBalance sends the caller's map, while
        // buyLibraryByWx and paybyfree send only documentId.
        HttpCore.getDescoverCalls().buyLibraryByBalance(authorization, map).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void buyLibraryByWx(int type, String authorization, String documentId) {
        HttpCore.getDescoverCalls().buyLibraryByWx(authorization, documentId).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void paybyfree(int type, String authorization, String documentId) {
        HttpCore.getDescoverCalls().paybyfree(authorization, documentId).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryLibraryScore(int type, String authorization, String id, Integer pageNum, Integer pageSize) {
        // id selects the document whose scores are paged.
        HttpCore.getDescoverCalls().queryLibraryScore(authorization, id, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void commentScore(int type, String authorization, Map<String, String> map) {
        HttpCore.getDescoverCalls().commentScore(authorization, map).enqueue(new CallBackImp(type, presenter));
    }

    /*
    geology_Tribe
    */
    @Override
    public void querySquare(int type, String authorization, Integer pageNum, Integer pageSize) {
        HttpCore.getDescoverCalls().querySquare(authorization, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void querySquarelist(int type, String authorization, String id) {
        HttpCore.getDescoverCalls().querySquarelist(authorization, id).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryAttention(int type, String authorization, String tribalSitesId, Integer typeid) {
        // typeid is a boxed Integer passed after tribalSitesId; null goes through unchanged.
        HttpCore.getDescoverCalls().queryAttention(authorization, tribalSitesId, typeid).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryTribeMember(int type, String authorization, String tribalSitesId) {
        HttpCore.getDescoverCalls().queryTribeMember(authorization, tribalSitesId).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryIssue(int type, String authorization, String title, String itype, String tribalSitesId, String content, String isTop, String isGood, Map<String, RequestBody> map) {
        // Eight values follow authorization in this exact order, the text fields as Strings and
        // the extra parts as a RequestBody map; swapping two String arguments would still compile
        // but send the wrong values.
        HttpCore.getDescoverCalls().queryIssue(authorization, title, itype, tribalSitesId, content, isTop, isGood, map).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryBoutique(int type, String authorization, String id, Integer pageNum, Integer pageSize) {
        HttpCore.getDescoverCalls().queryBoutique(authorization, id, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryHypost(int type, String authorization, String userid, Integer pageNum, Integer pageSize) {
        // userid, not a tribe id, selects the posts here.
        HttpCore.getDescoverCalls().queryHypost(authorization, userid, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void notelist(int type, String authorization, String id, Integer pageNum, Integer pageSize) {
        // id selects the list that is paged.
        HttpCore.getDescoverCalls().notelist(authorization, id, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryPostmanagement(int type, String authorization, Integer pageNum, Integer pageSize) {
        HttpCore.getDescoverCalls().queryPostmanagement(authorization, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryDelete(int type, String authorization, String id) {
        HttpCore.getDescoverCalls().queryDelete(authorization, id).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryName(int type, String authorization, String id, String name) {
        // queryName, queryNotice and queryIntro share one shape: the target id, then the new text.
        HttpCore.getDescoverCalls().queryName(authorization, id, name).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryNotice(int type, String authorization, String id, String notice) {
        HttpCore.getDescoverCalls().queryNotice(authorization, id, notice).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryIntro(int type, String authorization, String id, String summary) {
        HttpCore.getDescoverCalls().queryIntro(authorization, id, summary).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void updatetiebaBg(int type, String authorization, String id, MultipartBody.Part image) {
        // Like the me-group image uploads, but with the target id before the part.
        HttpCore.getDescoverCalls().updatetiebaBg(authorization, id, image).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void tribalSitesisTop(int type, String authorization, String id) {
        // The top and good flags send only the id.
        HttpCore.getDescoverCalls().tribalSitesisTop(authorization, id).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void tribalSitesisGood(int type, String authorization, String id) {
        HttpCore.getDescoverCalls().tribalSitesisGood(authorization, id).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void Qxrelevance(int type, String authorization) {
        // Sends nothing but authorization.
        HttpCore.getDescoverCalls().Qxrelevance(authorization).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void Report(int type, String authorization, String complainType, String targetId, String itype, String remarks) {
        // complainType, targetId, itype and remarks go in that order after authorization.
        HttpCore.getDescoverCalls().Report(authorization, complainType, targetId, itype, remarks).enqueue(new CallBackImp(type, presenter));
    }

    /*
    geology_message
    */
    @Override
    public void getContact(int type, String authorization) {
        // Message-group calls use getMsgCalls except addMessageBoard at the end.
        HttpCore.getMsgCalls().getContact(authorization).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void seachFriend(int type, String authorization, String keyword) {
        HttpCore.getMsgCalls().seachFriend(authorization, keyword).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void applyFriend(int type, String authorization, String userId, String openTribal, String validateString) {
        // openTribal and validateString follow userId.
        HttpCore.getMsgCalls().applyFriend(authorization, userId, openTribal, validateString).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryApplyFriend(int type, String authorization, Integer pageNum, Integer pageSize) {
        HttpCore.getMsgCalls().queryApplyFriend(authorization, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void auditFriendState(int type, String authorization, String validateId, String validateStatus) {
        // validateId picks the request and validateStatus carries the answer, both as Strings.
        HttpCore.getMsgCalls().auditFriendState(authorization, validateId, validateStatus).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void setRemark(int type, String authorization, String friendId, String remark) {
        HttpCore.getMsgCalls().setRemark(authorization, friendId, remark).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void lookoverUser(int type, String authorization, String id) {
        HttpCore.getMsgCalls().lookoverUser(authorization, id).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void changestatus(int type, String authorization) {
        // Sends only authorization.
        HttpCore.getMsgCalls().changestatus(authorization).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void changeTopMsg(int type, String authorization, String friendId) {
        // changeTopMsg, changeNotDisturb and changeOpenTribal each send only friendId with
        // authorization.
        HttpCore.getMsgCalls().changeTopMsg(authorization, friendId).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void changeNotDisturb(int type, String authorization, String friendId) {
        HttpCore.getMsgCalls().changeNotDisturb(authorization, friendId).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void changeOpenTribal(int type, String authorization, String friendId) {
        HttpCore.getMsgCalls().changeOpenTribal(authorization, friendId).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void delFriend(int type, String authorization, String friendId) {
        HttpCore.getMsgCalls().delFriend(authorization, friendId).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void delApplyState(int type, String authorization, String validateId) {
        // Delegates to delFriendState, a different name from this method.
        HttpCore.getMsgCalls().delFriendState(authorization, validateId).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void findunread(int type, String authorization, String unreadType) {
        HttpCore.getMsgCalls().findunread(authorization, unreadType).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryFiles(int type, String authorization, Integer pageNum, Integer pageSize) {
        HttpCore.getMsgCalls().queryFiles(authorization, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void createGroup(int type, String authorization, String accounts) {
        // accounts is a single String, so joining several members into it is left to the caller.
        HttpCore.getMsgCalls().createGroup(authorization, accounts).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryGroupInfo(int type, String authorization, String id) {
        HttpCore.getMsgCalls().queryGroupInfo(authorization, id).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryGroups(int type, String authorization, Integer pageNum, Integer pageSize) {
        HttpCore.getMsgCalls().queryGroups(authorization, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void queryGroupMember(int type, String authorization, String groupidEasemob, Integer pageNum, Integer pageSize) {
        // The group calls take the group id as groupidEasemob and pass it through unchanged.
        HttpCore.getMsgCalls().queryGroupMember(authorization, groupidEasemob, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void message(int type, String authorization, String id) {
        HttpCore.getMsgCalls().message(authorization, id).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void removeGroupMember(int type, String authorization, String groupidEasemob, String userAccounts) {
        // Delegates to remobeGroupMember; userAccounts is a single String, like createGroup's
        // accounts.
        HttpCore.getMsgCalls().remobeGroupMember(authorization, groupidEasemob, userAccounts).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void exitGroup(int type, String authorization, String groupidEasemob) {
        HttpCore.getMsgCalls().exitGroup(authorization, groupidEasemob).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void updateGroupNick(int type, String authorization, String groupidEasemob, String groupname) {
        HttpCore.getMsgCalls().updateGroupNick(authorization, groupidEasemob, groupname).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void updateGroupNotice(int type, String authorization, String groupidEasemob, String notice) {
        HttpCore.getMsgCalls().updateGroupNotice(authorization, groupidEasemob, notice).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void updateGroupAvatar(int type, String authorization, String groupidEasemob, MultipartBody.Part image) {
        // The group avatar upload follows the same part pattern as updateHead.
        HttpCore.getMsgCalls().updateGroupAvatar(authorization, groupidEasemob, image).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void setGroupAdmin(int type, String authorization, String groupnameEasemob, String userAccounts) {
        // The second argument is named groupnameEasemob here and is passed in the same position as
        // groupidEasemob in the other group calls.
        HttpCore.getMsgCalls().setGroupAdmin(authorization, groupnameEasemob, userAccounts).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void addGroupMember(int type, String authorization, String groupidEasemob, String userAccounts) {
        HttpCore.getMsgCalls().addGroupMember(authorization, groupidEasemob, userAccounts).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void changeGroupNotDisturb(int type, String authorization, String groupidEasemob) {
        // Both group toggles send only the group id.
        HttpCore.getMsgCalls().changeGroupNotDisturb(authorization, groupidEasemob).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void changeGroupTopMsg(int type, String authorization, String groupidEasemob) {
        HttpCore.getMsgCalls().changeGroupTopMsg(authorization, groupidEasemob).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void querySystemMsg(int type, String authorization, Integer pageNum, Integer pageSize) {
        HttpCore.getMsgCalls().querySystemMsg(authorization, pageNum, pageSize).enqueue(new CallBackImp(type, presenter));
    }

    @Override
    public void addMessageBoard(int type, String authorization, Map<String, RequestBody> map) {
        // Listed with the message calls but sent through getDescoverCalls; the RequestBody map
        // carries every field.
        HttpCore.getDescoverCalls().addMessageBoard(authorization, map).enqueue(new CallBackImp(type, presenter));
    }
}
