/*
 * Declares plain data holders that all nest inside one empty Serializable outer class; their only
 * methods are four toString overrides, one equals/hashCode pair and one constructor. Many of them
 * form three levels: an envelope with an int code, a msg string and a response field, a response
 * type with a single cont value and a list, and a details type with the record's own fields.
 * FeatureHomeEntity and SiftItems are declared static; the rest are inner classes, so each
 * instance holds a hidden reference to a LazyCardEntityResponse, and Java serialization writes
 * that outer object along with it. Fields are public and set directly, and boxed numbers, objects
 * and lists start null unless an initializer says otherwise.
 */
package com.solvitro.app.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Has no fields or methods of its own and acts as the container for every nested type. For the
 * inner types it is also the enclosing instance, so code outside this class creates one as
 * outer.new UserOrderQuery() rather than new UserOrderQuery(). Because it has no fields, the extra
 * object that serialization writes alongside an inner instance is small.
 */
public class LazyCardEntityResponse implements Serializable {


    /**
     * Holds one order query result: display strings for amount and loan time, two order numbers,
     * message and remark text, and three boolean switches. Its fields match BorrowResultBeans name
     * for name, except that status is a boxed Integer here and a primitive int there, so copying
     * from this type to that one must handle a null status, which unboxing would turn into a
     * NullPointerException.
     */
    public class UserOrderQuery implements Serializable {

        public String bag;
        public String des;
        public String moneyStr;
        public String loanTimeUnit;
        public String loanTimeStr;
        public String phone;
        public String orderNo;
        public String outOrderNo;
        /**
         * Primitive booleans start false, so an object built without these values reads as not
         * complete and not pushable rather than unknown.
         */
        public boolean auditComplete;
        public boolean canPush;
        public String message;
        public String remark;
        /**
         * Boxed, so an absent status stays null; compare with equals or check for null before
         * unboxing into an int.
         */
        public Integer status;
        public boolean canConfirmPhone;


    }


    /**
     * Wraps one CheckVs record in cont; the list is typed Object, so any element read from it
     * needs a cast.
     */
    public class CheckVersion implements Serializable{
        public CheckVs cont;
        public List<Object> list;
    }

    /**
     * Describes one version entry with text fields for the version, system, description, download
     * url and channel; id is a boxed Integer and may be null.
     */
    public class CheckVs implements Serializable {

        public Integer id;
        public String version;
        public String operationSys;
        public String description;
        public String bag;
        public String url;
        public String channel;

    }


    /**
     * One selectable entry with image, name, status and priority. isSelected is a primitive that
     * starts false, while id, status and priority are boxed and start null, so sorting by priority
     * must handle null entries first.
     */
    public class BorrowTypeItemDetails implements Serializable {
        public Integer id;

        public String img;

        public String name;

        public Integer status;

        public Integer priority;

        public boolean isSelected;

    }

    /**
     * Carries one PicCode in cont; the list is typed Object and holds nothing the code here uses.
     */
    public class PictureCode implements Serializable {
        public PicCode cont;
        public List<Object> list;
    }

    /**
     * Keeps captchakey and captchacont together in one object so the two strings travel as a pair.
     */
    public class PicCode implements Serializable {
        public String captchakey;
        public String captchacont;
    }

    /**
     * Shows the response shape used across this class: cont holds a single record and list holds
     * many of the same type. Neither has an initializer, so either may be null and readers should
     * check both before use.
     */
    public class BorrowTypeResponse implements Serializable {
        public BorrowTypeItemDetails cont;
        public List<BorrowTypeItemDetails> list;
    }

    /**
     * Envelope around BorrowTypeResponse. code is a primitive int, so a missing value reads as 0
     * and cannot be told apart from a real 0; msg and response are references and stay null when
     * absent.
     */
    public class BorrowTypeRequest implements Serializable {
        public int code;
        public String msg;
        public BorrowTypeResponse response;
    }


    /**
     * One trend line item: money is a whole-number Integer rather than BigDecimal, so no
     * fractional part can be held; isApi and loanid are boxed and may be null.
     */
    public class BorrowTrendsDetails implements Serializable {
        public Integer loanid;
        public Integer isApi;
        public String loanname;
        public Integer money;
        public String name;
    }

    /**
     * Unlike BorrowTypeResponse, cont here is a String, so the single slot carries plain text and
     * only list carries records.
     */
    public class BorrowTrendsResponse implements Serializable {
        public String cont;
        public List<BorrowTrendsDetails> list;
    }

    public class BorrowTrendsRequest implements Serializable {
        public int code;
        public String msg;
        public BorrowTrendsResponse response;
    }

    /**
     * One banner with a start and end time, a target url and sharing fields. priority, status and
     * shareurlsrcflag start at 0, so unboxing them in a comparison never throws, while refid,
     * tokenflag, shareflag and isApi start null and need a null check before unboxing. starttime
     * and endtime are primitive longs and read 0 when absent.
     */
    public class BannerDetails implements Serializable {

        public Integer id;
        public String name;
        public String img;
        public long starttime;
        public long endtime;
        public Integer refid;
        public String url;
        public Integer tokenflag;
        public Integer priority = 0;
        public Integer status = 0;
        public Integer shareflag;
        public String sharedesc;
        public String shareimg;
        public String shareurl;
        public String sharetitle;
        public String type;
        public String position;
        public Integer isApi;
        public Integer shareurlsrcflag = 0;

    }

    /**
     * Holds one BannerDetails in cont or many in list; BannerRequest wraps it with code and msg.
     */
    public class BannerResponse implements Serializable {
        public BannerDetails cont;
        public List<BannerDetails> list;
    }

    public class BannerRequest implements Serializable {
        public int code;
        public String msg;
        public BannerResponse response;
    }

    /**
     * Groups one reward with two nested lists, cards of CreditCardDetails and stores of
     * NearShopItem, so a single record pulls in whole card and store objects and everything they
     * reach. weekday starts at 0, while id, rid and priority start null.
     */
    public class TodayRewardDetails implements Serializable {

        public Integer id;

        public Integer rid;

        public String img;

        public String special;

        public String title;

        public String description;

        /**
         * Primitive longs, so an absent time reads as 0 rather than null.
         */
        public long starttime;

        public long endtime;

        public Integer weekday = 0;

        public Integer priority;

        public List<CreditCardDetails> cards;

        public List<NearShopItem> stores;
    }

    public class TodayRewardResponse implements Serializable {
        public TodayRewardDetails cont;
        public List<TodayRewardDetails> list;
    }

    public class TodayRewardRequest implements Serializable {
        public int code;
        public String msg;
        public TodayRewardResponse response;
    }

    /**
     * Here cont is a bare Integer, so the whole answer is one number; being boxed, it stays null
     * when no value was set.
     */
    public class CheckCardBindResponse implements Serializable {
        public Integer cont;
        public List<Object> list;
    }

    public class CheckCardBindRequest implements Serializable {
        public int code;
        public String msg;
        public CheckCardBindResponse response;
    }

    /**
     * Three strings describe one payment's state; state is text rather than an enum, so checks
     * against it are string comparisons that must match exact spelling.
     */
    public class PayStatuesDetails implements Serializable {
        public String orderNo;
        public String payment;
        public String state;
    }

    public class PayStatuesResponse implements Serializable {
        public PayStatuesDetails cont;
        public List<PayStatuesDetails> list;
    }

    public class PayStatuesRequest implements Serializable {
        public int code;
        public String msg;
        public PayStatuesResponse response;
    }

    /**
     * Keeps each channel's payment parameters as a string-to-string map; with the usual Map
     * implementations get returns null for a missing key rather than failing, and both maps
     * themselves start null.
     */
    public class PaymentDetails implements Serializable {

        public Map<String, String> wxpay;
        public Map<String, String> alipay;

    }

    /**
     * cont carries the PaymentDetails maps, while list is typed String rather than holding
     * records.
     */
    public class PayResponse implements Serializable {
        public PaymentDetails cont;
        public List<String> list;
    }

    public class PayRequest implements Serializable {
        public int code;
        public String msg;
        public PayResponse response;
    }

    /**
     * Carries a single primitive long, so a missing curtTime reads as 0.
     */
    public class ResponseHeaderDetails implements Serializable {
        public long curtTime;
    }

    /**
     * One order, with money in BigDecimal (totalPrice, price, expressFee), times as primitive
     * longs that read 0 when absent, and its line items in orderItems. status is a String, so
     * state checks compare text. A full order nests three levels: OrderDetails, a SubOrderDetails
     * per item, and an OrderCodeDetails per issued code.
     */
    public class OrderDetails implements Serializable {

        public String orderNo;

        public Integer quantity;

        public String subject;

        public String body;

        public String expressType;

        public String expressNo;

        public String tradeNo;

        public String payment;

        /**
         * BigDecimal.equals also compares scale, so 1.0 and 1.00 are not equal; compareTo returns
         * 0 for them and suits amount checks.
         */
        public BigDecimal totalPrice;

        public BigDecimal price;

        public BigDecimal expressFee;

        public Integer userId;

        public String openId;

        public long createTime;

        public long payTime;

        public long updateTime;

        public String status;

        public long expireTime;

        public List<SubOrderDetails> orderItems;

    }

    /**
     * One line of an order, tied back to it by orderNo and identified by skuId; codeItems lists
     * the codes issued for that line. It shares most fields with CDKeyBean, adding skuStatus and
     * goodsId, and uses OrderCodeDetails where CDKeyBean uses CodeItem.
     */
    public class SubOrderDetails implements Serializable {
        public Integer id;

        public String orderNo;

        public Integer skuId;

        public String skuName;

        public String skuStatus;

        public String status;

        public BigDecimal price;

        public String skuImg;

        public String goodsName;

        public Integer goodsId;

        public Integer quantity;

        public List<OrderCodeDetails> codeItems;
    }

    /**
     * Same nine fields as CodeItem, with OrderCodeLibraryDetails in place of CodeLib. The two
     * pairs are distinct types, so a value of one cannot be assigned to the other; moving data
     * between them means copying field by field.
     */
    public class OrderCodeDetails implements Serializable {
        public Integer id;
        public String orderNo;
        public Integer skuId;
        public String account;
        public Integer codeId;
        public String cdkey;
        public OrderCodeLibraryDetails codeLib;
        /**
         * Primitive longs: a code that was never used or has no expiry set reads 0 here, not null.
         */
        public long usedTime;
        public long expireTime;
    }

    /**
     * Same id, name and description fields as CodeLib; codeLib in OrderCodeDetails points to one
     * of these.
     */
    public class OrderCodeLibraryDetails implements Serializable {
        public Integer id;
        public String name;
        public String description;
    }

    /**
     * Holds one OrderDetails in cont or a page of them in list; OrderRequest adds code and msg
     * around it.
     */
    public class OrderResponse implements Serializable {
        public OrderDetails cont;
        public List<OrderDetails> list;
    }

    public class OrderRequest implements Serializable {
        public int code;
        public String msg;
        public OrderResponse response;
    }

    /**
     * A name, a value and an isSelected flag; OrderTimeFilterDetails has exactly the same three
     * fields, yet the types are not interchangeable.
     */
    public class OrderPayFilterDetails implements Serializable {
        public boolean isSelected;
        public String name;
        public String value;
    }

    /**
     * Same fields as OrderPayFilterDetails; isSelected starts false on each new object.
     */
    public class OrderTimeFilterDetails implements Serializable {
        public boolean isSelected;
        public String name;
        public String value;
    }


    /**
     * One question-and-answer entry with title, content, a link and a primitive createtime that
     * reads 0 when absent; id and priority are boxed and may be null.
     */
    public class BorrowFaqDetails implements Serializable {

        public Integer id;

        public String title;

        public String content;

        public String url;

        public long createtime;

        public Integer priority;
    }

    /**
     * cont holds one BorrowFaqDetails and list many; BorrowFaqRequest wraps it with code and msg.
     */
    public class BorrowFaqResponse implements Serializable {
        public BorrowFaqDetails cont;
        public List<BorrowFaqDetails> list;
    }

    public class BorrowFaqRequest implements Serializable {
        public int code;
        public String msg;
        public BorrowFaqResponse response;
    }


    /**
     * The loan product record carried by BorrowResponse, Calculate, ProductDetail, SmartRecommend
     * and ApiProductDetailBean. It mixes primitive ints (id, ltid, urlstatus, item), which read 0
     * when absent, with boxed Integers that may be null, and keeps rates in BigDecimal.
     * deadlinelong and deadlineshort give a range whose unit is the text in deadlineunit, and
     * loanVerifytime reuses BorrowTimeDetails.
     */
    public class BorrowDetails implements Serializable {

        public int id;

        public int ltid;

        public String name;

        public String auximg;

        public String img;

        /**
         * Boxed bounds, so either may be null; code working out a span must check both first, for
         * example amountmin 500 and amountmax 5000 give 4500 only when both are set.
         */
        public Integer amountmin;

        public Integer amountmax;

        public Integer loantime;

        public String loantimestr;

        public String deadlineunit;

        public Integer deadlinelong;

        public Integer deadlineshort;

        public Integer lvid;

        public String repayment;

        public String prepaymentrate;

        /**
         * Three separate rate fields; nothing in this class keeps referencerate, ratemonth and
         * rateday consistent with one another.
         */
        public BigDecimal referencerate;

        public BigDecimal ratemonth;

        public BigDecimal rateday;

        public String description;

        public String url;

        public int urlstatus;

        public int item;
        public Integer recommend;

        public String dayDeadline;
        public String monthDeadline;

        public Integer priority;
        public Integer status;
        public long createtime;

        public Integer pv;
        public Integer replynum;
        public Integer isApi;

        public String applyinfo;
        public String applycondition;

        public Integer deadlineTime;

        /**
         * Each BorrowTagDetails carries only an id and a name, so a tag's look is not stored here.
         */
        public List<BorrowTagDetails> loanTags;

        public String deadlineStr;


        /**
         * Two lists with the same element type, LoanConstant; each element holds a type, a text
         * and a whole-number price.
         */
        public List<LoanConstant> mLoanConstants;
        public List<LoanConstant> dLoanConstants;

        /**
         * Primitive boolean that starts false on a new object.
         */
        public boolean flag;

        public BorrowTimeDetails loanVerifytime;
    }

    public class BorrowTagDetails implements Serializable {
        public Integer id;
        public String name;
    }

    public class LoanConstant implements Serializable {
        public String type;
        public String text;
        public Integer price;
    }

    /**
     * cont is a primitive int here, so it reads 0 when absent; list carries the BorrowDetails
     * records.
     */
    public class BorrowResponse implements Serializable {
        public int cont;
        public List<BorrowDetails> list;
    }

    public class BorrowRequest implements Serializable {
        public int code;
        public String msg;
        public BorrowResponse response;
    }


    /**
     * A selectable option: boxed id, a name, and isSelected starting false.
     */
    public class BorrowOrderDetails implements Serializable {

        public Integer id;

        public boolean isSelected;

        public String name;
    }

    public class BorrowOrderResponse implements Serializable {
        public BorrowOrderDetails cont;
        public List<BorrowOrderDetails> list;
    }

    public class BorrowOrderRequest implements Serializable {
        public int code;
        public String msg;
        public BorrowOrderResponse response;
    }


    /**
     * id is a String here, unlike the numeric ids elsewhere, so it must be compared with equals
     * rather than ==; num is a primitive count that starts at 0.
     */
    public class BorrowCashDetails implements Serializable {

        public String id;

        public String name;

        public boolean isSelected;

        public int num;
    }

    public class BorrowCashResponse implements Serializable {
        public BorrowCashDetails cont;
        public List<BorrowCashDetails> list;
    }

    public class BorrowCashRequest implements Serializable {
        public int code;
        public String msg;
        public BorrowCashResponse response;
    }



    /**
     * One time option with a boxed rank that may be null; BorrowDetails.loanVerifytime also points
     * to this type, so a product carries the isSelected flag too.
     */
    public class BorrowTimeDetails implements Serializable {

        public Integer id;

        public String name;

        public Integer rank;

        public boolean isSelected;
    }

    public class BorrowTimeResponse implements Serializable {
        public BorrowTimeDetails cont;
        public List<BorrowTimeDetails> list;
    }

    public class BorrowTimeRequest implements Serializable {
        public int code;
        public String msg;
        public BorrowTimeResponse response;
    }

    /**
     * Only a name and a selection flag, with no id, so two entries with the same name cannot be
     * told apart by any field.
     */
    public class BorrowTypeDetails implements Serializable {

        public String name;

        public boolean isSelected;
    }

    /**
     * One guide entry with title, content, images, url, author and a view count pv. bank embeds a
     * full BankItem, so each guide carries that bank's whole record; most numbers are boxed and
     * start null.
     */
    public class GuideDetails implements Serializable {

        public Integer id;

        public Integer bid;

        public String title;

        public Integer type;

        public String img;

        public Integer gtid;

        public String content;

        public Integer pv;

        public long createtime;

        public Integer sift;

        public Integer status;

        public String url;

        public String auximg;

        public String author;

        public BankItem bank;
    }

    public class GuideResponse implements Serializable {
        public GuideDetails cont;
        public List<GuideDetails> list;
    }

    public class GuideRequest implements Serializable {
        public int code;
        public String msg;
        public GuideResponse response;
    }

    /**
     * Every field but the two strings is a primitive int, so isApi and lid read 0 when absent.
     */
    public class HotLoanBean implements Serializable {
        public String img;
        public int isApi;
        public int lid;
        public String name;
    }

    /**
     * cont is a primitive int; list holds the HotLoanBean entries.
     */
    public class HotLoan implements Serializable {
        public int cont;
        public List<HotLoanBean> list;
    }

    public class HotLoans implements Serializable {
        public int code;
        public String msg;
        public HotLoan response;
    }

    /**
     * Envelope whose payload Calculate carries BorrowDetails in its list, the same record type
     * BorrowResponse uses.
     */
    public class Calculates implements Serializable {
        public int code;
        public String msg;
        public Calculate response;
    }

    public class Calculate implements Serializable {
        public int cont;
        public List<BorrowDetails> list;

    }

    /**
     * One guide category with name, image, status and priority, all numbers boxed and null when
     * absent.
     */
    public class GuideTypeDetails implements Serializable {

        public Integer id;
        public String name;
        public String img;
        public Integer status;
        public Integer priority;
    }

    public class GuideTypeResponse implements Serializable {
        public GuideTypeDetails cont;
        public List<GuideTypeDetails> list;
    }

    public class GuideTypeRequest implements Serializable {
        public int code;
        public String msg;
        public GuideTypeResponse response;
    }

    /**
     * A name with a selection flag that starts false.
     */
    public class DayRewardDetails implements Serializable {
        public String name;
        public boolean isSelected;
    }


    /**
     * Envelope whose payload cont is a UserInfoDetails, the same user record that UserInfoResponse
     * and UserBean carry.
     */
    public class UnBindThirdPlats implements Serializable {
            public int code;
            public String msg;
            public UnBindThirdPlat response;
    }

    public class UnBindThirdPlat implements Serializable {
        public UserInfoDetails cont;
        public List<Object> list;
    }

    /**
     * cont is a single boxed Integer and may be null; the list is typed Object.
     */
    public class SensitiveWordsResponse implements Serializable {
        public Integer cont;
        public List<Object> list;
    }

    public class SensitiveWordsRequest implements Serializable {
        public int code;
        public String msg;
        public SensitiveWordsResponse response;
    }

    /**
     * id and priority are primitives that read 0 when absent, so an id of 0 cannot be told from a
     * missing one; isSelected starts false.
     */
    public class CreditCardTypeDetails implements Serializable {

        public int id;
        public String name;
        public String img;
        public int priority;
        public boolean isSelected;
    }

    public class CardTypeResponse implements Serializable {
        public CreditCardTypeDetails cont;
        public List<CreditCardTypeDetails> list;
    }

    public class CardTypeRequest implements Serializable {
        public int code;
        public String msg;
        public CardTypeResponse response;
    }


    /**
     * superid refers to another organization by id and supername repeats that one's name, a parent
     * link kept flat here rather than as a nested object.
     */
    public class CreditCardOrganizationDetails implements Serializable {

        public int id;
        public int superid;
        public String name;
        public String supername;
        public boolean isSelected;
    }

    public class CardOrgResponse implements Serializable {
        public CreditCardOrganizationDetails cont;
        public List<CreditCardOrganizationDetails> list;
    }

    public class CardOrgRequest implements Serializable {
        public int code;
        public String msg;
        public CardOrgResponse response;
    }


    /**
     * One level entry with a name, a badge string, a boxed rank that may be null, and isSelected
     * starting false.
     */
    public class CardLevelDetails implements Serializable {

        public String name;
        public String badge;
        public Integer rank;
        public boolean isSelected;
    }

    public class CardLevelResponse implements Serializable {
        public CardLevelDetails cont;
        public List<CardLevelDetails> list;
    }

    public class CardLevelRequest implements Serializable {
        public int code;
        public String msg;
        public CardLevelResponse response;
    }

    /**
     * weekday and status start at 0 and timeleftflag at 1, so an object built without them reads
     * those values rather than null. timeleft is text while scount is a boxed Long that may be
     * null; icards lists full CreditCardDetails.
     */
    public class DecRewardDetails implements Serializable {

        public Integer id;

        public String title;

        public long starttime;

        public long endtime;

        public Integer weekday = 0;

        public String description;

        public BankItem bank;

        public List<CreditCardDetails> icards;

        public String timeleft;

        public Long scount;

        public Integer status = 0;

        public Integer timeleftflag = 1;

    }

    public class DecRewardDetailsResponse implements Serializable {
        public DecRewardDetails cont;
        public List<DecRewardDetails> list;
    }

    public class DecRewardDetailsRequest implements Serializable {
        public int code;
        public String msg;
        public DecRewardDetailsResponse response;
    }

    /**
     * One tip entry whose id is a primitive int and whose createtime is a primitive long, both 0
     * when absent.
     */
    public class CardTipDetails implements Serializable {

        public int id;

        public String title;

        public String img;

        public String url;

        public long createtime;

        public String summary;

        public String author;
    }

    /**
     * cont holds one CardTipDetails and list many; CardTipRequest wraps it with code and msg.
     */
    public class CardTipRespnse implements Serializable {
        public CardTipDetails cont;
        public List<CardTipDetails> list;
    }

    public class CardTipRequest implements Serializable {
        public int code;
        public String msg;
        public CardTipRespnse response;
    }


    /**
     * worth and unit are both strings, so any arithmetic on a worth must parse the text first;
     * shareflag is boxed and may be null while the four share strings sit beside it.
     */
    public class CardIntroduceDetails implements Serializable {

        public String name;

        public String img;

        public String worth;

        public String unit;

        public String type;

        public String description;

        public String url;

        public Integer shareflag;

        public String sharedesc;
        public String shareimg;
        public String shareurl;
        public String sharetitle;
    }

    public class CardIntroduceResponse implements Serializable {
        public CardIntroduceDetails cont;
        public List<CardIntroduceDetails> list;
    }

    public class CardIntroduceRequest implements Serializable {
        public int code;
        public String msg;
        public CardIntroduceResponse response;
    }

    /**
     * integralnum is a BigDecimal, so amounts keep exact decimal digits; qid and type are
     * primitive ints.
     */
    public class QuestionPersonalToAreasDetails implements Serializable {
        public int qid;
        public BigDecimal integralnum;
        public int type;
    }

    /**
     * The only nested type with an explicit constructor. It takes the name and value, so there is
     * no no-argument form, and as an inner class it also needs an outer instance: outer.new
     * AboutCompanyDetails(name, value).
     */
    public class AboutCompanyDetails implements Serializable {

        public String name;
        public String value;

        public AboutCompanyDetails(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * cont is typed Object while list holds FeedbackDetails entries.
     */
    public class FeedbackResponse implements Serializable {
        public Object cont;
        public List<FeedbackDetails> list;
    }


    /**
     * flag and status start at 0, so unboxing them is safe to do without a null check; createtime
     * and updateTime are primitive longs.
     */
    public class FeedbackDetails implements Serializable {

        public Integer id;

        public Integer uid;

        public String img;

        public String content;

        public long createtime;

        public long updateTime;

        public Integer flag = 0;

        public Integer status = 0;
    }

    /**
     * Despite its name, carries cont and list directly with no code or msg, unlike the other
     * Request types here.
     */
    public class FeedbackRequest implements Serializable {
        public FeedbackDetails cont;
        public List<Object> list;
    }

    /**
     * supportnum and askmenum are primitive longs starting at 0; needintegral is a BigDecimal that
     * stays null when absent.
     */
    public class CommunityUserQuestionAndAnswerCountDetails implements Serializable {

        public long supportnum = 0;
        public long askmenum = 0;
        public BigDecimal needintegral;
    }

    /**
     * Mixes BigDecimal amounts (money, cash, integral) with boxed Long times applytime and
     * accepttime, which stay null when absent rather than 0; banknum and serialnumber are kept as
     * text.
     */
    public class AccountDetial implements Serializable {

        public Integer id;

        public Integer type;

        public Integer wid;

        public BigDecimal money;

        public Integer status;

        // 申请时间
        public Long applytime;

        public String comment;

        public BigDecimal cash;

        // 到账时间
        public Long accepttime;

        public BigDecimal integral;

        public String banknum;

        public String username;

        // 交易流水号
        public String serialnumber;
    }

    /**
     * supportnum and replynum are primitive longs; signory embeds a full SignoryItemDetails
     * record.
     */
    public class IdentificationAreaInfoDetails implements Serializable {

        public long supportnum;
        public long replynum;
        public int authflag;
        public SignoryItemDetails signory;
    }

    /**
     * Two BigDecimal amounts side by side; both start null, so arithmetic on them must check each
     * first, since BigDecimal.add on a null argument throws NullPointerException.
     */
    public class BrowsePaymentDetails implements Serializable {
        public BigDecimal cashnum;
        public BigDecimal integralnum;
    }

    /**
     * Envelope whose payload PayBeanDetial carries one BrowsePaymentDetails in cont.
     */
    public class PayBean implements Serializable{
        public int code;
        public String msg;
        public PayBeanDetial response;
    }

    public class PayBeanDetial implements Serializable {
        public BrowsePaymentDetails cont;
        public List<Object> list;
    }

    /**
     * Does not implement Serializable, so it cannot be passed where a Serializable is required,
     * and Java serialization of any object that references one throws NotSerializableException.
     */
    public class ZhiPay {
        public Map<String, String> cont;
        public List<String> list;
    }

    /**
     * Envelope around ZhiPay; it is not Serializable either.
     */
    public class ZhiFuBao {
        public int code;
        public String msg;
        public ZhiPay response;
    }

    /**
     * All eight fields are strings, timestamp included, so nothing here parses or checks them; the
     * holder is not Serializable.
     */
    public class WxpayBean {
        public String noncestr;
        public String appid;
        public String partnerid;
        public String timestamp;
        public String ordertype;
        public String sign;
        public String orderno;
        public String prepayid;
    }

    /**
     * cont is typed Object and list String; WeinXin wraps it with code and msg.
     */
    public class WeiXinContent {
        public Object cont;
        public List<String> list;
    }

    public class WeinXin {
        public int code;
        public String msg;
        public WeiXinContent response;
    }

    /**
     * Three strings; with WxpayBean, BalanceBean and IntegralBean it fills one slot of DemoBean.
     */
    public class AlipayBean {
        public String ordertype;
        public String orderno;
        public String orderStr;
    }

    /**
     * Map values are typed Object, so each read needs a cast by its caller, and a wrong cast
     * throws ClassCastException.
     */
    public class PayNewBean {
        public Map<String, Object> cont;
        public List<String> list;
    }

    public class PayNew {
        public int code;
        public String msg;
        public PayNewBean response;
    }

    /**
     * Keeps its single answer as a string-to-string map in cont.
     */
    public class ToProblemBean {
        public Map<String, String> cont;
        public List<String> list;
    }

    public class ToProblem {
        public int code;
        public String msg;
        public ToProblemBean response;
    }

    /**
     * Envelope whose payload PayNewBeanDemo carries a DemoBean in cont.
     */
    public class PayNewDemo {
        public int code;
        public String msg;
        public PayNewBeanDemo response;
    }

    public class PayNewBeanDemo {
        public DemoBean cont;
        public List<Object> list;
    }

    /**
     * Groups four channel holders, one field per channel; any of them may be null, and none of the
     * four types is Serializable.
     */
    public class DemoBean {
        public WxpayBean wxpay;
        public AlipayBean alipay;
        public BalanceBean balance;
        public IntegralBean integral;

    }

    /**
     * Envelope around LookPayBean, whose cont is a string-to-string map.
     */
    public class LookPay {
        public int code;
        public String msg;
        public LookPayBean response;
    }

    public class LookPayBean {
        public Map<String, String> cont;
        public List<String> list;
    }

    /**
     * itemno, ordertype and orderno are text while refid is a boxed Integer that may be null.
     */
    public class BalanceBean {
        public String itemno;
        public Integer refid;
        public String ordertype;
        public String orderno;
    }

    /**
     * Same fields as BalanceBean minus itemno.
     */
    public class IntegralBean {
        public Integer refid;
        public String ordertype;
        public String orderno;
    }
    /**
     * Envelope for one time value; none of the three Time types implement Serializable.
     */
    public class TimeGet {
        public int code;
        public String msg;
        public TimeGetBean response;
    }
    public class TimeGetBean {
        public List<String> list;
        public TimeGetBeanTime cont;
    }
    /**
     * curttime is a primitive long, so a missing value reads as 0.
     */
    public class TimeGetBeanTime {
        public long curttime;
    }

    /**
     * Uses primitive ints for tokenflag, shareflag and shareurlsrcflag where BannerDetails boxes
     * them, so these read 0 rather than null when absent; shareflag also has an explicit 0
     * initializer.
     */
    public class ActionDetails implements Serializable {
        public int id;
        public String title;
        public String description;
        public String url;
        public long starttime;
        public long endtime;
        public int tokenflag;
        public int shareflag = 0;
        public String sharetitle;
        public String sharedesc;
        public String shareimg;
        public String shareurl;
        public int shareurlsrcflag;
    }

    /**
     * Search-result envelope; none of the search result types from here through CardDocBelive
     * implement Serializable.
     */
    public class SubjectDocSearch {
        public int code;
        public String msg;
        public SubjectDocBean response;
    }

    /**
     * cont is a String and list holds SubjectDoc entries.
     */
    public class SubjectDocBean {
        public String cont;
        public List<SubjectDoc> list;
    }

    /**
     * Each search document type here, this one included, carries docid and type strings besides
     * its own fields, so docid is separate from the numeric id.
     */
    public class SubjectDoc {
        public Integer id;
        public String title;
        public String docid;
        public String type;
    }

    /**
     * Envelope around SearchSiftItem, whose list holds SiftItemDoc entries.
     */
    public class SearchSiftItems {
        public int code;
        public String msg;
        public SearchSiftItem response;
    }

    public class SearchSiftItem {
        public String cont;
        public List<SiftItemDoc> list;
    }

    /**
     * reftype names what refid points at, and refid is a primitive int that reads 0 when absent.
     */
    public class SiftItemDoc {
        public String url;
        public String title;
        public String reftype;
        public int refid;
        public String type;
        public String docid;
    }


    /**
     * Envelope around SearchGuide, whose list holds SearchGuideDoc entries.
     */
    public class SearchGuides {
        public int code;
        public String msg;
        public SearchGuide response;
    }

    public class SearchGuide {

        public String cont;
        public List<SearchGuideDoc> list;
    }

    /**
     * gtname carries a category name as text rather than an id.
     */
    public class SearchGuideDoc {
        public String docid;
        public String url;
        public String type;
        public String gtname;
        public String title;

    }


    /**
     * Envelope around CardSearchBean, whose list holds CardDoc entries.
     */
    public class CardSearch {
        public int code;
        public String msg;
        public CardSearchBean response;
    }

    public class CardSearchBean {
        public String cont;
        public List<CardDoc> list;
    }

    /**
     * blogo and bname carry the bank's logo and name as plain strings instead of an embedded
     * BankItem.
     */
    public class CardDoc {
        public Integer id;
        public String name;
        public String img;
        public String blogo;
        public String bname;
        public String docid;
        public String type;
    }



    /**
     * Envelope around RewardFirst, whose list holds RewardDoc entries.
     */
    public class RewardDocFirst {
        public int code;
        public String msg;
        public RewardFirst response;
    }

    public class RewardFirst {

        public String cont;
        public List<RewardDoc> list;

    }

    /**
     * calias, bname and tname are flat strings rather than nested objects.
     */
    public class RewardDoc {
        public Integer id;
        public String title;
        public String calias;
        public String blogo;
        public String bname;
        public String tname;
        public String docid;
        public String type;
    }



    /**
     * Envelope around StoreDocBean, whose list holds StoreDoc entries.
     */
    public class StoreDocShop {
        public int code;
        public String msg;
        public StoreDocBean response;
    }

    public class StoreDocBean {
        public String cont;
        public List<StoreDoc> list;
    }

    /**
     * dist is a boxed Long that may be null. lng and lat are BigDecimal here, while NearShopItem
     * and RewardItemDetails keep coordinates as Strings, so moving them between types needs new
     * BigDecimal(text), which throws NumberFormatException on non-numeric text.
     */
    public class StoreDoc {
        public Integer id;
        public String img;
        public String name;
        public String calias;
        public String cimg;
        public String type;
        public String docid;
        public Long dist;
        public BigDecimal lng;
        public BigDecimal lat;
    }


    /**
     * id is boxed; type, name and docid are strings.
     */
    public class QuestionDoc {

        public Integer id;
        public String type;
        public String name;
        public String docid;
    }

    /**
     * Despite its name, its list holds QuestionDoc entries.
     */
    public class CardDocBean {
        public String cont;
        public List<QuestionDoc> list;
    }

    /**
     * Envelope around CardDocBean.
     */
    public class CardDocBelive {
        public int code;
        public String msg;
        public CardDocBean response;
    }

    /**
     * Envelope around UserBindCardResponse.
     */
    public class UserBindCardRequest implements Serializable {
        public int code;
        public String msg;
        public UserBindCardResponse response;
    }

    /**
     * The single and many slots carry different types here: cont is a CardBagCardListDetails while
     * list holds CreditCardDetails.
     */
    public class UserBindCardResponse implements Serializable {
        public CardBagCardListDetails cont;
        public List<CreditCardDetails> list;
    }

    /**
     * Splits cards into two lists of different types, bindCards of CreditCardDetails and
     * unbindCards of UnBindCreditCardDetails, so code walking both must handle each type
     * separately.
     */
    public class CardBagCardListDetails implements Serializable {
        public List<CreditCardDetails> bindCards;
        public List<UnBindCreditCardDetails> unbindCards;

    }

    /**
     * mid is a primitive int and createTime a primitive long; cardno and ident are strings, and
     * bank embeds a full BankItem.
     */
    public class UnBindCreditCardDetails implements Serializable {

        public int mid;
        public String img;
        public BankItem bank;
        public String title;
        public long createTime;
        public String cardno;
        public String ident;
        public CreditCardScanBitmapDetails scanBitmapDetails;
        /**
         * Raw image bytes; left out of toString below, so printing the object never dumps the
         * array.
         */
        public byte[] imgByte;

        /**
         * Builds a one-line dump of every field except imgByte. bank prints through BankItem's
         * toString, which is Object's default class-and-hash form because BankItem defines none.
         */
        @Override
        public String toString() {
            return "UnBindCreditCardDetails{" +
                    "mid=" + mid +
                    ", img='" + img + '\'' +
                    ", bank=" + bank +
                    ", title='" + title + '\'' +
                    ", createTime=" + createTime +
                    ", cardno='" + cardno + '\'' +
                    ", ident='" + ident + '\'' +
                    ", scanBitmapDetails=" + scanBitmapDetails +
                    '}';
        }
    }

    /**
     * expires_in is a primitive int with no unit stated here and reads 0 when absent; the other
     * five fields are strings.
     */
    public class WXUserToken implements Serializable {
        public String access_token;
        public int expires_in;
        public String refresh_token;
        public String openid;
        public String scope;

        public String unionid;
    }

    /**
     * id is a primitive int and publishtime a primitive long, both 0 when absent.
     */
    public class UpdateVersionDetaisl implements Serializable {
        public int id;
        public String version;
        public String os;
        public String channel;
        public String description;
        public String url;
        public long publishtime;
    }


    /**
     * cont is a String and list holds SpecialItemDetails.
     */
    public class SpecialBean implements Serializable {
        public String cont;
        public List<SpecialItemDetails> list;
    }

    /**
     * tags maps each string key to a list of RewardItemDetails, grouping rewards under that key.
     * bids and citys are kept as single strings. status and flag start at 0, and scount and rcount
     * are primitive ints.
     */
    public class SpecialItemDetails implements Serializable {

        public int id;
        public String title;
        public String img;
        public String description;
        public int scount;
        public int rcount;
        public int status = 0;
        public int priority;
        public long updatetime;
        public List<RewardItemDetails> rewards;
        public Map<String,List<RewardItemDetails>> tags;

        public UserSubject userSubject;

        public List<BankItem> banks;
        public String special;
        public String bids;
        public String citys;
        public int flag = 0;

    }

    /**
     * Declares no fields, so an instance carries nothing beyond its link to the outer object.
     */
    public class UserSubject implements Serializable {

    }

    /**
     * Envelope around OpenCardGiftResponse.
     */
    public class OpenCardGiftRequest implements Serializable {
        public int code;
        public String msg;
        public OpenCardGiftResponse response;
    }

    public class OpenCardGiftResponse implements Serializable {
        public CardBagOpenCardGiftDetails cont;
        public List<CardBagOpenCardGiftDetails> list;
    }

    /**
     * bid is a number while bank embeds the full BankItem; both are kept, and nothing here checks
     * that bank.id equals bid. status and applyall start at 0, and starttime and endtime are
     * primitive longs.
     */
    public class CardBagOpenCardGiftDetails implements Serializable {

        public int id;

        public String name;

        public Integer priority;

        public String img;

        public String auximg;
        public String description;
        public int bid;
        public BankItem bank;
        public long starttime;

        public long endtime;
        public List<CreditCardDetails> cards;
        public Integer status = 0;
        public Integer applyall = 0;

    }

    /**
     * cid links an item to a card by id; highlights is a primitive int, and value and worth are
     * strings.
     */
    public class CreditCardIntegralDetails implements Serializable {
        public int id;
        public int priority;
        public String name;
        public String unit;
        public String value;
        public int highlights;
        public String worth;
        public String description;
        public int cid;
    }

    /**
     * cont holds one CreditCardEquityDetails and list many.
     */
    public class CreditCardEquityResponse implements Serializable {
        public CreditCardEquityDetails cont;
        public List<CreditCardEquityDetails> list;
    }

    public class CreditCardEquityRequest implements Serializable {
        public int code;
        public String msg;
        public CreditCardEquityResponse response;
    }


    /**
     * etid names an equity type by number while equityType embeds the object itself; headerShow
     * starts false, and goodstagid is a primitive int.
     */
    public class CreditCardEquityDetails implements Serializable {
        public int id;
        public int priority;
        public int cid;
        public String name;
        public String icon;
        public String unit;
        public String value;
        public String worth;
        public String description;
        public int etid;
        public CreditCardEquityTypeDetails equityType;
        public int highlights;

        public boolean headerShow;
        public int goodstagid;
    }
    /**
     * superid refers to a parent type by id, keeping the hierarchy flat.
     */
    public class CreditCardEquityTypeDetails implements Serializable {
        public int id;
        public String name;
        public String icon;
        public int superid;
        public int priority;
    }


    /**
     * Envelope around BankItemResponse.
     */
    public class BankItemRequest implements Serializable {
        public int code;
        public String msg;
        public BankItemResponse response;
    }

    public class BankItemResponse implements Serializable {
        public BankItem cont;
        public List<BankItem> list;
    }

    /**
     * A bank record reused by guides, cards, rewards, gifts and strategies. coflag starts at 0,
     * count is a boxed Long that may be null, and several image fields sit side by side with no
     * rule here choosing among them. It defines no equals, so two BankItem objects with the same
     * id are still different keys in a HashSet or HashMap.
     */
    public class BankItem implements Serializable {
        public int coflag = 0;
        public String name;
        public boolean isSelected;
        public int id;
        public String icon;
        public String bgImg;
        public String url;
        public String applyprogurl;
        public String img;
        public String tag;
        public int coid;
        public String logo;
        public String titLogo;
        public String titWhiteLogo;
        public int priority;
        //abbreviation简称
        public String abbreviation;
        public String urls;
        public Long count;
        public String specialreward;
        public String reglink;
    }

    /**
     * Every number is primitive, so missing values read 0; starttime and endtime are longs.
     */
    public class BannerItem implements Serializable {
        public int id;
        public int bid;
        public String name;
        public String img;
        public String url;
        public int type;
        public int number;
        public int origin;
        public int originid;
        public int priority;
        public int tokenflag;
        public long starttime;
        public long endtime;
    }

    /**
     * Not Serializable, though its CardBanner entries are.
     */
    public class BannerBean {

        public String cont;
        public List<CardBanner> list;
    }

    /**
     * status and priority start at 0 while fid and id start null.
     */
    public class CardBanner implements Serializable {
        public Integer id;
        public String type;
        public Integer fid;
        public String img;
        public Integer status = 0;
        public Integer priority = 0;
    }

    /**
     * Envelope around BannerBean; not Serializable.
     */
    public class CardBannerBean {
        public int code;
        public String msg;
        public BannerBean response;
    }

    /**
     * Not Serializable; a name with a selection flag.
     */
    public class ShopTagItemDetails {

        public String name;
        public boolean isSelected;
    }

    /**
     * priority starts at 0, while flag and id are boxed and may be null.
     */
    public class TagLib implements Serializable{
        public Integer id;
        public String name;
        public String img;
        public Integer flag;
        public Integer priority = 0;

    }


    /**
     * tlid refers to a TagLib by id and tagLib embeds one; status starts at 0 but priority starts
     * null.
     */
    public class ImageTagLib implements Serializable{
        public Integer id;
        public Integer priority;
        public Integer tlid;
        public String img;
        public TagLib tagLib;
        public Integer status = 0;

    }

    /**
     * Both slots carry text: cont a String, list a List of String.
     */
    public class ShopTagResponse {
        public String cont;
        public List<String> list;
    }

    public class ShopTagRequest {
        public int code;
        public String msg;
        public ShopTagResponse response;
    }


    /**
     * Declares no fields; CreditCardDetails.tagLibs holds a list of these.
     */
    public class TagDetails implements Serializable{

    }


    /**
     * cid links the question-and-answer pair to a card by id; every number is a primitive int.
     */
    public class AskDetails implements Serializable{
        public int id;
        public String question;
        public String answer;
        public int cid;
        public int priority;
    }



    /**
     * Each question lists its options, and each option points back to a question through
     * cardGuideQuestions and forward by id through nextqid, so the objects can form a cycle. Java
     * serialization handles such cycles by writing each object once, but a hand-written recursive
     * walk over these links needs its own visited set to stop. flag starts at 0.
     */
    public class CardGuideQuestions implements Serializable{

        public Integer id;
        public String question;
        public Integer flag = 0;
        public List<CardGuideOptions> cardGuideOptionss;
    }

    /**
     * cids is a single string; qid and nextqid are primitive ints, so an absent next question
     * reads as 0.
     */
    public class CardGuideOptions implements Serializable{
        public Integer id;
        public String cids;
        public int qid;
        public int nextqid;
        public String answer;
        public CardGuideQuestions cardGuideQuestions;
        public Integer score;
        public Integer priority;
    }


    /**
     * cont holds one QuestionItemDetails while list holds strings.
     */
    public class QuestionsItem implements Serializable{
       public QuestionItemDetails cont;
       public List<String> list;
    }

    public class Questions implements Serializable{
        public int code;
        public String msg;
        public QuestionsItem response;
    }



    /**
     * One question with owner and replier ids, times, BigDecimal amounts, counters and nested
     * answer, signory and user records.
     */
    public class QuestionItemDetails implements Serializable{
        /**
         * Lists every field except transform. answer, signory and user print through Object's
         * default toString, since AnswerItemDetails, SignoryItemDetails and
         * CommunityUserInfoDetails define none.
         */
        @Override
        public String toString() {
            return "QuestionItemDetails{" +
                    "id=" + id +
                    ", sid=" + sid +
                    ", name='" + name + '\'' +
                    ", uid=" + uid +
                    ", replyuid=" + replyuid +
                    ", type=" + type +
                    ", createtime=" + createtime +
                    ", updatetime=" + updatetime +
                    ", expiretime=" + expiretime +
                    ", cashnum=" + cashnum +
                    ", integralnum=" + integralnum +
                    ", status=" + status +
                    ", flag=" + flag +
                    ", visitflag=" + visitflag +
                    ", answer=" + answer +
                    ", signory=" + signory +
                    ", user=" + user +
                    ", supportnum=" + supportnum +
                    ", opposenum=" + opposenum +
                    ", visitnum=" + visitnum +
                    ", visitcashnum=" + visitcashnum +
                    ", visitintegralnum=" + visitintegralnum +
                    ", replyearnintegralnum=" + replyearnintegralnum +
                    ", commentnum=" + commentnum +
                    ", votestatus=" + votestatus +
                    ", isRush='" + isRush + '\'' +
                    ", position=" + position +
                    '}';
        }


        public int position;
        /**
         * isRush is text, not a boolean, so tests on it are string comparisons.
         */
        public String isRush;


        public int id;

        public int sid;

        public String name;

        public int uid;

        public int replyuid;

        public int type;

        public long createtime;

        public long updatetime;

        public long expiretime;
        /**
         * 预扣现金
         */
        public BigDecimal cashnum;
        /**
         * 预扣积分
         */
        public BigDecimal integralnum;
        /**
         * 状态
         */
        public int status;
        /**
         * 问题标识
         */
        public int flag;
        /**
         * Starts at 0 on a new object.
         */
        public int visitflag = 0;
        /**
         * 答案
         */
        public AnswerItemDetails answer;
        public SignoryItemDetails signory;
        /**
         * 用户信息
         */
        public CommunityUserInfoDetails user;
        /**
         * 支持数量
         */
        public long supportnum = 0;
        /**
         * 反对数量
         */
        public long opposenum = 0;
        /**
         * 浏览数量
         */
        public long visitnum = 0;
        /**
         * These three BigDecimal amounts start null, so arithmetic over them must check each
         * first.
         */
        public BigDecimal visitcashnum;
        public BigDecimal visitintegralnum;
        public BigDecimal replyearnintegralnum;
        /**
         * 评论数量
         */
        public long commentnum = 0;
        public int votestatus;


        /**
         * Starts at 0 and, unlike the other fields, is not printed by toString.
         */
        public Integer transform = 0;

    }




    /**
     * voicelen is a primitive int and answertime a primitive long, both 0 when absent; replyuser
     * embeds a full user record.
     */
    public class AnswerItemDetails implements Serializable{
        public int id;
        public int qid;
        public String text;
        public int uid;
        public int type;
        public long answertime;
        public int voicelen;
        public String voiceurl;
        public String urltitle;
        public String url;
        /**
         * 回答人的信息
         */
        public CommunityUserInfoDetails replyuser;
    }




    /**
     * bin is a string, so leading zeros in it are kept; cardOrganize embeds a full organization
     * record.
     */
    public class BankBinDetails implements Serializable {
        public int bid;
        public String bin;
        public String abbreviation;
        public String name;
        public CreditCardOrganizationDetails cardOrganize;
    }


    public class CipherPasswordDetails implements Serializable{

        public String iv;
        public String secretkey;
    }


    /**
     * After Java deserialization bitmap reads back as null while every other field comes back;
     * isScanning starts false and tag is a primitive int.
     */
    public class CreditCardBitmapDetails implements Serializable {

        public String cardNum; //卡号
        public String bankName;
        public transient Bitmap bitmap; //图片 (not Serializable: a serialized copy leaves it out)
        public String type;
        public String ident;
        public boolean isScanning;
        public int tag;
    }

    /**
     * user is a plain String here, not a user object; tokenflag and isApi are primitive ints that
     * read 0 when absent.
     */
    public class UserMessageDetails implements Serializable{
        public int id;
        public int mid;
        public int uid;
        public String title;
        public String type;
        public String flag;
        public String url;
        public String content;
        public long createtime;
        public int status;
        public String user;
        public String headline;
        public int tokenflag;
        public int isApi;
    }


    /**
     * cont is typed Object while list holds UserMessageDetails.
     */
    public class UserMessageResponse implements Serializable{
        public Object cont;
        public List<UserMessageDetails> list;
    }

    public class UserMessageRequest implements Serializable{
        public int code;
        public String msg;
        public UserMessageResponse response;
    }


    /**
     * lng and lat are doubles, a third form for coordinates beside StoreDoc's BigDecimal and
     * NearShopItem's Strings; bids and bindbids are single strings.
     */
    public class UserConfDetails implements Serializable {

        public int id;

        public int uid;

        public String openid;

        public double lng;

        public double lat;

        public String city;

        public String bids;

        public String bindbids;

        public int positionfrom;

        public long updatetime;

    }

    public class UserConfResponse implements Serializable{
        public UserConfDetails cont;
        public List<UserConfDetails> list;
    }

    public class UserConfRequest implements Serializable{
        public int code;
        public String msg;
        public UserConfResponse response;
    }


    /**
     * cont holds one CreditCardDetails and list many.
     */
    public class CreditCardDetailsResponse implements Serializable{
        public CreditCardDetails cont;
        public List<CreditCardDetails> list;
    }

    public class CreditCardDetailsRequest implements Serializable{
        public int code;
        public String msg;
        public CreditCardDetailsResponse response;
    }

    /**
     * cont is a String while list holds CreditCardImageDetails.
     */
    public class CreditCardImgResponse implements Serializable{
        public String cont;
        public List<CreditCardImageDetails> list;
    }

    /**
     * Pairs a primitive similarPoint score with the matched card in entity.
     */
    public class CreditCardImageDetails implements Serializable{
        public int similarPoint;
        public CreditCardDetails entity;
    }

    /**
     * cont is a String while list holds StrategyItemDetails.
     */
    public class StrategyDetialBean implements Serializable{

        public String cont;
        public List<StrategyItemDetails> list;
    }

    /**
     * bank embeds a BankItem and cards a list of CreditCardDetails, so each strategy can pull in
     * large nested graphs; ccount is a primitive int.
     */
    public class StrategyItemDetails implements Serializable{

        public int id;

        public int bid;

        public String title;

        public int type;

        public String img;

        public int ccount;

        public String url;

        public String auximg;

        public BankItem bank;

        public List<CreditCardDetails> cards;

        public long createtime;
    }

    /**
     * The central card record. It nests BankItem, gifts, introductions, equity and integral items,
     * rewards, subjects and tag libraries, plus other CreditCardDetails in similarCards, so one
     * object can fan out into a deep graph and serializing it writes every reachable object. Fee
     * and policy details are Strings, yearfeenum and drawcash are BigDecimal, and yearfeefree and
     * outsidecard start at 0.
     */
    public class CreditCardDetails implements Serializable {

            public int id;

            public String name;

            public String nominalfee;

            public String img;

            public String diffimg;

            public String backimg;

            public String yearfeepolicy; // 年费政策

            public String cashrate;

            public int bid;

            public int ctid;

            public int priority;

            public int status;

            public BankItem bank;

            public String feepolicy;

            public String privilege;

            public String mainreward;

            public String stagerate;

            public String applycondition;

            public String item;

            public String remark;

            /**
             * askItems holds the card's AskDetails entries, whose cid can be matched to this id.
             */
            public List<AskDetails> askItems;

            public int applyonline;

            public List<CardBagOpenCardGiftDetails> firstBrushGifts;

            public List<CardIntroduceDetails> cardIntroduces;

            public CreditCardTypeDetails cardType;

            public List<CreditCardOrganizationDetails> cardOrganizes; // 卡组织

            public BigDecimal yearfeenum;

            public String applyurl; // 申请链接

            public String applyurls;

            public int yearfeefree = 0;

            public String cardgrand;

            public String drawfee; // 取现费用

            public String latefee; // 滞纳金

            public String typelink;

            public int outsidecard = 0;

            public String stagingfee;

            public String stagingrrate; // 分期利率

            public String secondyearpolicy;

            public String firstyearpolicy;

            public int applynum; // 申请人数

            public List<RewardItemDetails> rewards;

            public List<SpecialItemDetails> subjects;

            public List<CreditCardEquityDetails> equityItems;

            public List<CreditCardIntegralDetails> integralItems;

            public List<TagDetails> tagLibs;

            public BigDecimal drawcash;

            /**
             * isUnBindCard, isSelected and isLongClick are primitive booleans that start false.
             */
            public boolean isUnBindCard;

            // 同类卡
            public List<CreditCardDetails> similarCards;

            public boolean isSelected;

            public boolean isLongClick;

    }

    /**
     * Two primitive longs that read 0 when absent.
     */
    public class BankTrendsNumDetails implements Serializable{
        public long cardsum;

        public long dynamicsum;
    }

    /**
     * cont is typed Object while list holds NearShopItem.
     */
    public class NearShopResponse implements Serializable{

        public Object cont;
        public List<NearShopItem> list;
    }

    /**
     * The address is split over province, city, district, area and address, and coordinates are
     * Strings. dist is a boxed Long that stays null when absent. brand embeds a BrandsDetails and
     * rewards a list of RewardItemDetails, each of which can nest brands and cards in turn.
     */
    public class NearShopItem implements Serializable{
        public int id;

        public String name;

        public String contactor;

        public String phone;

        public String province;

        public String city;

        public String district;

        public String area;


        public String address;

        public String lng;

        public String lat;

        public int bid;

        public int status;

        public int priority;

        public String img;

        public long createtime;

        public long updatetime;



        // 距离
        public Long dist;
        public String bname;
        public String blogo;
        public String calias;

        public String description;


        public BrandsDetails brand;

        public List<RewardItemDetails> rewards;

    }


    /**
     * Envelope around NearShopResponse.
     */
    public class NearShopRequest implements Serializable{
        public int code;
        public String msg;
        public NearShopResponse response;
    }

    /**
     * Holds a comments field of its own type, so one comment can point to another and chains can
     * run deep; createtime is a boxed Long that may be null.
     */
    public class Comments implements Serializable{

        public Integer id;


        public String type;

        public Integer refid;

        public Integer uid;

        public String title;

        public Integer replyid;

        public String content;

        public String img;

        public Long createtime;

        public CommunityUserInfoDetails user;

        public Comments comments;
    }

    /**
     * Envelope around CommentsBeanInfo.
     */
    public class CommentsBean implements Serializable{
        public int code;
        public String msg;
        public CommentsBeanInfo response;
    }

    public class CommentsBeanInfo implements Serializable{
        public Comments cont;
        public List<Comments> list;
    }



    /**
     * status and priority start at 0; createtime is a boxed Long and cards lists full
     * CreditCardDetails.
     */
    public class CardManual implements Serializable{
        public Integer id;
        public String title;
        public String img;
        public String content;
        public String author;
        public Long createtime;
        public Integer status = 0;
        public Integer priority = 0;
        public List<CreditCardDetails> cards;
    }


    /**
     * A name with a list of strings under it.
     */
    public class IntegralItemDetails implements Serializable{

        public String name;
        public List<String> list;
    }

    public class IntegralInfoBean implements Serializable {
        public String cont;
        public List<IntegralInfo> list;
    }

    /**
     * Holds many mileage and cash conversion figures, each a separate BigDecimal that starts null,
     * so a sum or product over them must skip nulls since BigDecimal arithmetic on a null operand
     * throws NullPointerException. convertType and priority start at 0, and integralType embeds
     * the type record.
     */
    public class IntegralInfo implements Serializable {
        public Integer id;
        public Integer bid;
        public IntegralType integralType;
        public Integer hid;
        public Integer tid;
        public Integer aid;
        public String description;
        public BigDecimal additionintegral;
        public String cardgrand;
        public Integer tsid;
        public BigDecimal baseintegral;
        public BigDecimal convertmileagelimit;
        public BigDecimal convertmileagenum;
        public BigDecimal convertmileagecash;
        public BigDecimal convertmileagelimicash;

        public BigDecimal convertmileageover;
        public BigDecimal convertmileageovernum;
        public BigDecimal convertmileageoverintegral;
        public BigDecimal convertmileageovercash;

        public BigDecimal convertmileagelimitintegral;
        public BigDecimal onlineshopping;
        public BigDecimal birthdaymultmonth;
        public BigDecimal birthdaymultday;
        public BigDecimal convertcashnum;
        public BigDecimal convertcashworth;
        public String convertcashdesc;
        public Integer convertType = 0;
        public BigDecimal convertmileageintegral;
        public Integer priority = 0;
    }

    /**
     * Boxed id, name and priority, all null until set.
     */
    public class Airline  implements Serializable{
        public Integer id;
        public String name;
        public Integer priority;
    }

    /**
     * Boxed id and priority with a name; IntegralInfo.integralType holds one.
     */
    public class IntegralType implements Serializable {
        public Integer id;
        public String name;
        public Integer priority;
    }


    /**
     * Envelope around IntegralInfoBean.
     */
    public class Integral implements Serializable {
        public int code;
        public String msg;
        public IntegralInfoBean response;
    }



    /**
     * Declared with ArrayList rather than List, so only ArrayList instances, not other List
     * implementations, can be assigned to these four fields.
     */
    public class TrendsItemDetails implements Serializable{

        public ArrayList<NewsItemDetails> cardnews;
        public ArrayList<StrategyItemDetails> guids;
        public ArrayList<RewardItemDetails> rewards;
        public ArrayList<SpecialItemDetails> subjects;
    }

    /**
     * tels holds all numbers in one string; bank and cardOrganize embed full records beside the
     * numeric bid and coid.
     */
    public class CardPhoneNumber implements Serializable {
        public Integer id;
        public Integer bid;
        public Integer coid;
        public String name;
        public String tels;
        public BankItem bank;
        public CreditCardOrganizationDetails cardOrganize;
    }

    /**
     * Envelope around CreditCardImgResponse.
     */
    public class CreditCardImgRequest implements Serializable{
        public int code;
        public String msg;
        public CreditCardImgResponse response;

    }

    /**
     * Envelope around StrategyDetialBean.
     */
    public class StrategyDetial implements Serializable{

        public int code;
        public String msg;
        public StrategyDetialBean response;
    }

    /**
     * status starts at 0; bank embeds a BankItem and cards a list of CreditCardDetails.
     */
    public class NewsItemDetails implements Serializable{

        public int id;

        public String title;

        public String img;

        public String content;

        public int bid;

        public int ccount;

        public int priority;

        public long updatetime;

        public long createtime;

        public BankItem bank;

        public List<CreditCardDetails> cards;

        private Integer sift ;

        public int status = 0;
    }

    /**
     * cont is a String while list holds NewsItemDetails.
     */
    public class CardNewsBean implements Serializable{
            public String cont;
            public List<NewsItemDetails> list;
    }

    public class CardNews implements Serializable{
        public int code;
        public String msg;
        public CardNewsBean response;
    }

    /**
     * auth starts at 0; sid refers to a signory by id and signory embeds it.
     */
    public class SubscibeSignoryDetails implements Serializable {
        public int id;
        public int uid;
        public int sid;
        public int auth = 0;
        public SignoryItemDetails signory;
    }

    /**
     * One user level with an icon and description; id is a primitive int.
     */
    public class CommunityUserLevelDetails implements Serializable {
        public int id;
        public String name;
        public String icon;
        public String description;
    }

    /**
     * Counts are primitive longs starting at 0 and amounts are BigDecimal that start null.
     * UserInfoHome holds nearly the same fields but with int counts, no unionid, and its own
     * UserLevel and SubsciBesignorie types, so values must be copied across field by field.
     */
    public class CommunityUserInfoDetails implements Serializable {
        public int id;
        public int lid;
        public String nickname;
        public String img;
        public String bio;
        public String badge;
        public String authimg;
        public String unionid;
        public String cardgrand;
        public BigDecimal cashtotal;
        public BigDecimal integralnum;
        public BigDecimal needcash;
        public BigDecimal needintegral;
        public long supportnum = 0;
        public long askmenum = 0;
        public long asknum = 0;
        public long answernum = 0;
        public int authflag = 0;
        public CommunityUserLevelDetails userlevel;
        public List<SubscibeSignoryDetails> subscibesignories;
    }

    /**
     * cont is a String while list holds CommunityUserInfoDetails.
     */
    public class CommunityUserBean implements Serializable {
        public String cont;
        public List<CommunityUserInfoDetails> list;
    }

    public class CommunityUser implements Serializable {
        public int code;
        public String msg;
        public CommunityUserBean response;
    }

    /**
     * One industry entry; primitive id and priority read 0 when absent.
     */
    public class IndustryItemDetails implements Serializable {
        public int id;
        public String name;
        public String img;
        public int priority;
    }

    /**
     * flag starts at 0 and industry embeds an IndustryItemDetails, whereas SigNory keeps industry
     * as a String; replynum, supportnum and opposenum are primitive ints.
     */
    public class SignoryItemDetails implements Serializable {
        public int id;
        public int inid;
        public String name;
        public String icon;
        public String img;
        public String authicon;
        public String lucidicon;
        public String medalimg;
        public String bgcolor;
        public int priority;
        public int replynum;
        public int supportnum;
        public int opposenum;
        public int select;
        public int flag = 0;
        public IndustryItemDetails industry;
    }

    /**
     * cont is typed Object while list holds SignoryItemDetails.
     */
    public class Territory implements Serializable {
        public Object cont;
        public List<SignoryItemDetails> list;
    }

    public class Territorys implements Serializable {
        public int code;
        public String msg;
        public Territory response;
    }

    /**
     * Envelope around CardBagGridResponse.
     */
    public class CardBagGridRequest implements Serializable{
        public int code;
        public String msg;
        public CardBagGridResponse response;

    }

    public class CardBagGridResponse implements Serializable{

        public CardBagGridDetails cont;
        public List<CardBagGridDetails> list;

    }

    /**
     * Every number is a primitive int, so tokenflag and status read 0 when absent.
     */
    public class CardBagGridDetails implements Serializable{

        public int id;
        public int bid;
        public String name;
        public String type;
        public String url;
        public int priority;
        public int tokenflag;
        public int status;
        public String icon;
    }


    /**
     * Envelope around FeatureHome.
     */
    public class FeatureHomes implements Serializable{

        public int code;
        public String msg;
        public FeatureHome response;

    }



    /**
     * cont is typed Object while list holds the static FeatureHomeEntity.
     */
    public class FeatureHome implements Serializable{

        public Object cont;
        public List<FeatureHomeEntity> list;

    }

    /**
     * Declared static, so it can be created with new FeatureHomeEntity() without an outer
     * instance, and serializing it writes no outer reference; siftItems holds the also-static
     * SiftItems.
     */
    public static class FeatureHomeEntity implements Serializable{
        public int id;
        public String name;
        public String description;
        public String img;
        public int position;
        public int priority;
        public List<SiftItems> siftItems;


    }

    /**
     * Static, like FeatureHomeEntity. It has the same fields as FeatureContentEntity except
     * description, which only FeatureContentEntity has, and FeatureContentEntity is an inner
     * class, so the two cannot share objects.
     */
    public static class SiftItems implements Serializable{

        public int id;
        public String title;
        public String img;
        public String coverimg;
        public String type;
        public String url;
        public String sharetitle;
        public String sharedesc;
        public String shareimg;
        public String shareurl;
        public int priority;
        public int status;
        public int shareflag;
        public int refid;
        public int ssid;
        public int shareurlsrcflag;
        public int tokenflag;
    }


    /**
     * Envelope around FeatureContent.
     */
    public class FeatureContents implements Serializable{


        public int code;
        public String msg;
        public FeatureContent response;

    }


    /**
     * cont is typed Object while list holds FeatureContentEntity.
     */
    public class FeatureContent implements Serializable{

        public Object cont;
        public List<FeatureContentEntity> list;

    }

    /**
     * All numbers are primitive ints, so shareflag, tokenflag and shareurlsrcflag read 0 when
     * absent.
     */
    public class FeatureContentEntity implements Serializable{

        public int id;
        public String title;
        public String img;
        public String coverimg;
        public String type;
        public String url;
        public String sharetitle;
        public String sharedesc;
        public String shareimg;
        public String shareurl;
        public int priority;
        public int status;
        public int shareflag;
        public int refid;
        public int ssid;
        public String description;
        public int shareurlsrcflag;
        public int tokenflag;
    }


    /**
     * Envelope around SpecialBean.
     */
    public class Special implements Serializable {

        public int code;
        public String msg;
        public SpecialBean response;

    }

    /**
     * alias is kept beside name; id and priority are boxed.
     */
    public class RewardCategoryDetails implements Serializable {
        public Integer id;
        public String name;
        public String alias;
        public Integer priority;
    }

    /**
     * id is a primitive int; isSelected starts false.
     */
    public class RewardTagItemDetails implements Serializable {
        public int id;
        public String name;
        public boolean isSelected;
    }

    /**
     * cont is a String while list holds RewardTagItemDetails.
     */
    public class RewardTagResponse implements Serializable {
        public String cont;
        public List<RewardTagItemDetails> list;
    }

    /**
     * Envelope around RewardTagResponse.
     */
    public class RewardTagRequest implements Serializable {
        public int code;
        public String msg;
        public RewardTagResponse response;
    }

    /**
     * A name with a selection flag; no id.
     */
    public class RewardAliasItemDetails implements Serializable {
        public String name;
        public boolean isSelected;
    }

    /**
     * rflag and bflag start at 0, while id and priority are boxed and may be null.
     */
    public class Category implements Serializable {
        public Integer id;
        public String name;
        public String alias;
        public String bimg;
        public Integer priority;
        public Integer rflag = 0;
        public Integer bflag = 0;
    }

    /**
     * cid and cname repeat the category's id and name beside the embedded category object; count,
     * createtime and updatetime are primitive longs.
     */
    public class BrandsDetails implements Serializable {
        public int id;
        public int cid;
        public String cname;
        public String name;
        public String logo;
        public String img;
        public String contactor;
        public String phone;
        public String description;
        public Integer priority;
        public Integer status;
        public long count;
        public long createtime;
        public long updatetime;
        public Category category;
    }

    /**
     * Coordinates lat and lng are Strings; hot and halfdiscount start at 0, and have starts false.
     * bank, tag, category, brands and cards nest further records, so one reward can reach many
     * cards and brands.
     */
    public class RewardItemDetails implements Serializable {
        public int id;
        public int bid;
        public int tid;
        public int rcid;
        public String title;
        public String img;
        public String auximg;
        public String hotimg;
        public String description;
        public String special;
        public String cityname;
        public String blogo;
        public String bname;
        public String lat;
        public String lng;
        public int status;
        public int weekday;
        public int hotpriority;
        public int hot = 0;
        public int halfdiscount = 0;
        public boolean have;
        public long scount;
        public long ccount;
        public long starttime;
        public long endtime;
        public long updatetime;
        public BankItem bank;
        public RewardTagItemDetails tag;
        public RewardCategoryDetails category;
        public List<BrandsDetails> brands;
        public List<CreditCardDetails> cards;
    }

    /**
     * cont holds one RewardItemDetails and list many.
     */
    public class RewardListResponse implements Serializable {
        public RewardItemDetails cont;
        public List<RewardItemDetails> list;
    }

    /**
     * Envelope around RewardListResponse.
     */
    public class RewardListRequest implements Serializable {
        public int code;
        public String msg;
        public RewardListResponse response;
    }

    /**
     * Envelope whose payload reaches four levels: UserInHome, its cont UserHome, then userinfo and
     * tipsmessages.
     */
    public class UserInHomes implements Serializable{

        public int code;
        public String msg;
        public UserInHome response;
    }


    public class UserInHome implements Serializable{

        public UserHome cont;
        public List<Object> list;

    }

    /**
     * Pairs one UserInfoHome with a list of UserInHomeEntity tips.
     */
    public class UserHome implements Serializable{

        public UserInfoHome userinfo;
        public List<UserInHomeEntity> tipsmessages;


    }

    /**
     * Amounts are BigDecimal and counts primitive ints that read 0 when absent; userlevel and
     * subscibesignories nest UserLevel and SubsciBesignorie records.
     */
    public class UserInfoHome implements Serializable{

        public BigDecimal integralnum;
        /**
         * 资金
         */
        public BigDecimal cashtotal;
        public int askmenum;
        /**
         * 支持数
         */
        public int supportnum;
        /**
         * 回答数
         */
        public int answernum;
        /**
         * id
         */
        public int id;
        public int lid;
        public int authflag;
        public int asknum;
        public BigDecimal needintegral;
        public BigDecimal needcash;
        public String nickname;
        public String bio;
        public String img;
        public String cardgrand;
        public String authimg;
        public String badge;
        public UserLevel userlevel;
        public List<SubsciBesignorie> subscibesignories;

    }

    /**
     * auth, id, uid and sid are primitive ints; signory embeds a SigNory.
     */
    public class SubsciBesignorie implements Serializable{

        public int auth;
        public int id;
        public int uid;
        public int sid;
        public SigNory signory;
    }

    /**
     * industry is a String here, while SignoryItemDetails embeds an object for it.
     */
    public class SigNory implements Serializable{

        public int id;

        public int opposenum;

        public int inid;

        public int priority;

        public int replynum;

        public String authicon;

        public String medalimg;

        public String icon;

        public String img;

        public int supportnum;

        public String industry;

        public String name;
    }


    /**
     * A level with name, icon and description; id is a primitive int.
     */
    public class UserLevel implements Serializable{

        public String name;
        public String icon;
        public String description;
        public int id;
    }


    /**
     * shareflag, shareurlsrcflag and tokenflag are primitive ints that read 0 when absent.
     */
    public class UserInHomeEntity implements Serializable{

        public String title;
        public int shareflag;
        public String sharetitle;
        public String sharedesc;
        public String shareimg;
        public String shareurl;


        public String type;
        public int shareurlsrcflag;
        public String url;
        public int tokenflag;

    }

    /**
     * Like BannerDetails but with primitive ints for id, refid, shareflag, tokenflag, priority,
     * status and shareurlsrcflag, so these read 0 rather than null; isApi stays boxed.
     */
    public class HomeBanner implements Serializable{

        public int id;
        public String img;
        public String name;
        public long starttime;
        public long endtime;
        public int refid;
        public String url;
        public Integer isApi;

        public int shareflag;
        public String sharedesc;
        public String shareimg;
        public String shareurl;
        public String sharetitle;
        public String type;
        public String position;
        public int tokenflag;
        public int priority;
        public int status;
        public int shareurlsrcflag;

    }
    /**
     * cont is a String while list holds HomeBanner.
     */
    public class Banner implements Serializable{

        public String cont;
        public List<HomeBanner> list;
    }

    /**
     * Envelope around Banner.
     */
    public class Banners implements Serializable{

        public int code;
        public String msg;
        public Banner response;
    }


    /**
     * cont holds one NoteTips with content and type strings.
     */
    public class Note implements Serializable{

        public NoteTips cont;
        public List<Object> list;

    }

    public class NoteTips implements Serializable{

        public String content;
        public String type;

    }

    /**
     * Envelope around Note.
     */
    public class Notes implements Serializable{
        public int code;
        public String msg;
        public Note response;
    }



    /**
     * Envelope around StatisticsNum.
     */
    public class StatisticsNumbers implements Serializable{

        public int code;
        public String msg;
        public StatisticsNum response;

    }

    public class StatisticsNum implements Serializable{

        public StatisticsDetail cont;
        public List<Object> list;

    }

    /**
     * Every count is a boxed Long, so each stays null when absent and needs a check before
     * unboxing.
     */
    public class StatisticsDetail implements Serializable{

        /**
         * 抢答
         */
        public Long rushnum;
        public Long asknum;
        public Long answernum;
        public Long askmenum;
        public Long supportnum;
        /**
         * 预扣积分
         */
        public BigDecimal needintegral;
    }



    /**
     * Envelope around AvailableMoney.
     */
    public class AvailableMoneys implements Serializable{

        public int code;
        public String msg;
        public AvailableMoney response;

    }


    public class AvailableMoney implements Serializable{

        public MyWallet cont;
        public List<Object> list;

    }

    /**
     * Four BigDecimal amounts, each null until set.
     */
    public class MyWallet implements Serializable{

        public BigDecimal upperlimit;
        public BigDecimal lowerlimit;
        public BigDecimal integralnum;
        public BigDecimal cashtotal;

    }



    /**
     * Envelope around MyMoney.
     */
    public class MyMoneys implements Serializable{

        public int code;
        public String msg;
        public MyMoney response;

    }


    public class MyMoney implements Serializable{

        public MyNum cont;
        public List<Object> list;
    }

    /**
     * Two BigDecimal amounts, each null until set.
     */
    public class MyNum implements Serializable{
        public BigDecimal integralnum;
        public BigDecimal cashtotal;

    }


    /**
     * Envelope around MoneyArea.
     */
    public class MoneyAreas implements Serializable{
        public int code;
        public String msg;
        public MoneyArea response;
    }


    public class MoneyArea implements Serializable{
        public MoneyArea1 cont;
        public List<Object> list;
    }

    /**
     * The same upperlimit and lowerlimit pair as MyWallet, without the balances.
     */
    public class MoneyArea1 implements Serializable{
        public BigDecimal upperlimit;
        public BigDecimal lowerlimit;

    }


    /**
     * Envelope around WithDrawStatu.
     */
    public class WithDrawStatus implements Serializable{

        public int code;
        public String msg;
        public WithDrawStatu response;

    }


    public class WithDrawStatu implements Serializable{

        public WithDrawSta cont;
        public List<Object> list;

    }


    /**
     * Three strings; tradestate is text, so state checks compare strings.
     */
    public class WithDrawSta implements Serializable{

        public String tradestate;
        public String payment;

        public String transfersno;

    }


    /**
     * Envelope around Refund.
     */
    public class Refunds implements Serializable{

        public int code;
        public String msg;
        public Refund response;

    }


    public class Refund implements Serializable{

        public Refund1 cont;
        public List<Object> list;

    }


    /**
     * payment, orderno and tradestate, all kept as strings.
     */
    public class Refund1 implements Serializable{

        public String payment;
        public String orderno;
        public String tradestate;

    }


    /**
     * Envelope around AskPrice.
     */
    public class AskPrices implements Serializable{

        public int code;
        public String msg;
        public AskPrice response;

    }


    /**
     * cont is a BigDecimal directly, with no wrapping record.
     */
    public class AskPrice implements Serializable{

        public BigDecimal cont;
        public List<Object> list;

    }


    /**
     * Envelope around MakeOrder.
     */
    public class MakeOrders implements Serializable{

        public int code;
        public String msg;
        public MakeOrder response;

    }


    public class MakeOrder implements Serializable{

        public MyOrder cont;
        public List<Object> list;

    }


    /**
     * cashnum is a BigDecimal; goodsno, orderno and ordertype are strings.
     */
    public class MyOrder implements Serializable{

        public String goodsno;
        public String orderno;
        public BigDecimal cashnum;
        public String ordertype;

    }


    /**
     * Envelope around WoolDailyReward, whose list holds RewardItemDetails.
     */
    public class WoolDailyRewards implements Serializable{

        public int code;
        public String msg;
        public WoolDailyReward response;

    }


    public class WoolDailyReward implements Serializable{

        public Object cont;
        public List<RewardItemDetails> list;

    }


    /**
     * Envelope around WoolDailyPic.
     */
    public class WoolDailyPics implements Serializable{

        public int code;
        public String msg;
        public WoolDailyPic response;

    }


    public class WoolDailyPic implements Serializable{

        public WoolPic cont;
        public List<Object> list;

    }


    /**
     * week is a boxed Integer that may be null; id and status are primitive ints.
     */
    public class WoolPic implements Serializable{

        public int id;
        public Integer week;
        public String img;
        public String name;
        public int status;

    }


    /**
     * Envelope around GoodsRightList.
     */
    public class GoodsRightLists implements Serializable{

        public int code;
        public String msg;
        public GoodsRightList response;

    }


    public class GoodsRightList implements Serializable{

        public Object cont;
        public List<RightLists> list;

    }


    /**
     * etid names an equity type by number and equityType embeds a GoodsRight; cardgrands is a
     * single string, and goods lists the items.
     */
    public class RightLists implements Serializable{

        public int id;
        public int priority;
        public String cardgrands;
        public String name;
        public String description;
        public String img;
        public String note;
        public GoodsRight equityType;
        public int etid;

        public List<Goods> goods;

    }


    /**
     * superid is boxed and may be null, unlike the primitive id and priority.
     */
    public class GoodsRight implements Serializable{

        public int id;
        public int priority;
        public Integer superid;
        public String name;

    }



    /**
     * limitnumperuser, totalnum and surplusnum are boxed Integers that may be null; price and
     * origprice are BigDecimal.
     */
    public class Goods implements Serializable{

        public String goodsno;
        public String authtype;
        public String name;
        public Integer limitnumperuser;
        public String img;
        public String note;
        public BigDecimal price;
        public Integer tagid;
        public Integer totalnum;
        public Integer surplusnum;
        public Integer status;
        public long createtime;
        public BigDecimal origprice;
        public long updatetime;
        public String type;
        public String description;

    }


    /**
     * Envelope around CommoDity, whose cont is one RightLists.
     */
    public class CommoDitys implements Serializable{

        public int code;
        public String msg;
        public CommoDity response;

    }


    public class CommoDity implements Serializable{
        public RightLists cont;
        public List<Object> list;

    }



    /**
     * Envelope around PurchaseRecord.
     */
    public class PurchaseRecords implements Serializable{

        public int code;
        public String msg;
        public PurchaseRecord response;

    }


    public class PurchaseRecord implements Serializable{

        public Object cont;
        public List<GoodsRecords> list;

    }


    /**
     * expiretime and usedtime are primitive longs that read 0 when absent; cdkey is text.
     */
    public class GoodsRecords implements Serializable{

        public String itemno;
        public long expiretime;
        public String cdkey;
        public long usedtime;
        public String img;
        public String name;

    }


    /**
     * Envelope around CardTopic.
     */
    public class CardTopics implements Serializable{

        public int code;
        public String msg;
        public CardTopic response;

    }


    public class CardTopic implements Serializable{

        public SubjectCard cont;
        public List<Object> list;

    }


    /**
     * cards lists full CreditCardDetails; updatetime is a primitive long.
     */
    public class SubjectCard implements Serializable{


        public int id;
        public int priority;
        public String description;
        public String title;
        public String img;
        public long updatetime;
        public List<CreditCardDetails> cards;

    }


    /**
     * Envelope around HotCard.
     */
    public class HotCards implements Serializable{

        public int code;
        public String msg;
        public HotCard response;

    }


    /**
     * cont is a primitive int here; list holds CreditCardDetails.
     */
    public class HotCard implements Serializable{

        public int cont;
        public List<CreditCardDetails> list;

    }



    /**
     * Envelope around SkuDetailsResponse.
     */
    public class SkuDetailsRequest implements Serializable {
        public int code;
        public String msg;
        public SkuDetailsResponse response;
    }

    public class SkuDetailsResponse implements Serializable {
        public SkuDetails cont;
        public List<SkuDetails> list;
    }

    /**
     * Same fields as GoodsDetail plus status; price and originalPrice are BigDecimal, while stock
     * and limits are boxed and may be null.
     */
    public class SkuDetails implements Serializable {
        public Integer id;
        public String merchantCode;
        public Integer goods;
        public String name;
        public String description;
        public String instructions;
        public Integer type;
        public BigDecimal price;
        public BigDecimal originalPrice;
        public String img;
        public Integer buyLimitNum;
        public Integer totalNum;
        public Integer stock;
        public Integer status;
    }

    public class GoodsLists implements Serializable {
        public int code;
        public String msg;
        public GoodsList response;
    }

    public class GoodsList implements Serializable {
        public Object cont;
        public List<GoodsBean> list;
    }

    /**
     * priceRange and originalPriceRange are text, not numbers; skus lists GoodsDetail entries, and
     * createTime is a primitive long.
     */
    public class GoodsBean implements Serializable {
        public Integer id;
        public String name;
        public String instructions;
        public String img;
        public String description;
        public Integer categoryId;
        public String priceRange;
        public String originalPriceRange;
        public Integer refundFlag;
        public long createTime;
        public List<GoodsDetail> skus;
    }

    /**
     * Same fields as SkuDetails minus status.
     */
    public class GoodsDetail implements Serializable {

        public Integer id;
        public String merchantCode;
        public Integer goods;
        public String name;
        public String description;
        public String instructions;
        public Integer type;
        public BigDecimal price;
        public BigDecimal originalPrice;
        public String img;
        public Integer buyLimitNum;
        public Integer totalNum;
        public Integer stock;
    }


    /**
     * Envelope around CreateOrderResponse.
     */
    public class CreateOrderRequest implements Serializable {
        public int code;
        public String msg;
        public CreateOrderResponse response;
    }

    public class CreateOrderResponse implements Serializable {
        public CreateOrderDetails cont;
        public List<CreateOrderDetails> list;
    }

    public class CreateOrderDetails implements Serializable {
        // 订单号
        public String orderNo;
        // 过期时间
        public long expireTime;
    }






    /**
     * Envelope around CDKeyList.
     */
    public class CDKeyLists implements Serializable {
        public int code;
        public String msg;
        public CDKeyList response;
    }


    public class CDKeyList implements Serializable {
        public Object cont;
        public List<CDKeyBean> list;
    }


    /**
     * price is a BigDecimal; codeItems lists the CodeItem entries for this line.
     */
    public class CDKeyBean implements Serializable {
        public Integer id;
        public String orderNo;
        public Integer skuId;
        public String skuName;
        public String skuImg;
        public String goodsName;
        public String status;
        public Integer quantity;
        public List<CodeItem> codeItems;
        public BigDecimal price;
    }


    /**
     * Same fields as OrderCodeDetails, using CodeLib for codeLib.
     */
    public class CodeItem implements Serializable {
        public Integer id;
        public String orderNo;
        public Integer skuId;
        public String account;
        public Integer codeId;
        public String cdkey;
        public CodeLib codeLib;
        public long usedTime;
        public long expireTime;

    }


    public class CodeLib implements Serializable {
        public Integer id;
        public String name;
        public String description;
    }


    /**
     * Envelope whose payload carries one BorrowDetails in cont.
     */
    public class ProductDetails implements Serializable {
        public int code;
        public String msg;
        public ProductDetail response;
    }


    public class ProductDetail implements Serializable {
        public BorrowDetails cont;
        public List<Object> list;
    }


    /**
     * Envelope around ApiProductDetail.
     */
    public class ApiProductDetails implements Serializable {
        public int code;
        public String msg;
        public ApiProductDetail response;
    }


    public class ApiProductDetail implements Serializable {
        public ApiProductDetailBean cont;
        public List<Object> list;
    }


    /**
     * Pairs a product record with a UserOrderQuery in one cont value.
     */
    public class ApiProductDetailBean implements Serializable {

        public BorrowDetails loan;
        public UserOrderQuery userOrderQuery;


    }


    /**
     * Envelope around CommentList.
     */
    public class CommentsList implements Serializable {
        public int code;
        public String msg;
        public CommentList response;
    }


    public class CommentList implements Serializable {
        public Object cont;
        public List<CommentDetail> list;
    }


    /**
     * auximgstr holds images as a single string; user embeds a UserInfoHome, and score and counts
     * are primitive ints.
     */
    public class CommentDetail implements Serializable {
        public int id;
        public int uid;
        public String content;
        public long createtime;
        public int refid;
        public int replynum;
        public int supportnum;
        public int score;
        public String img;
        public String type;
        public int status;
        public String auximgstr;
        public UserInfoHome user;
    }


    /**
     * height and width are boxed Doubles, so either may be null.
     */
    public class CommentPhoto implements Serializable {
        public String url;
        public Double height;
        public Double width;
    }


    /**
     * Envelope around CommentReply.
     */
    public class CommentsReply implements Serializable {
        public int code;
        public String msg;
        public CommentReply response;
    }


    public class CommentReply implements Serializable {
        public Object cont;
        public List<ReplyDetail> list;
    }


    /**
     * comments nests a ReplyComments, which carries no further nesting, so this chain stops at two
     * levels.
     */
    public class ReplyDetail implements Serializable {
        public int id;
        public int uid;
        public String content;
        public long createtime;
        public int status;
        public int refid;
        public int replyid;
        public int replynum;
        public String type;
        public int preplyid;
        public int supportnum;
        public String img;
        public String auximgstr;
        public UserInfoHome user;
        public ReplyComments comments;
    }

    /**
     * Same fields as ReplyDetail except replyid and the nested comments.
     */
    public class ReplyComments implements Serializable {
        public int id;
        public int uid;
        public String content;
        public long createtime;
        public int status;
        public int refid;
        public int replynum;
        public String type;
        public int supportnum;
        public int preplyid;
        public String img;
        public String auximgstr;
        public UserInfoHome user;
    }


    /**
     * Envelope around CommentDetails, whose cont is one CommentDetail.
     */
    public class CommentsDetail implements Serializable {
        public int code;
        public String msg;
        public CommentDetails response;
    }


    public class CommentDetails implements Serializable {
        public CommentDetail cont;
        public List<Object> list;
    }


    /**
     * Envelope around CommentPrise.
     */
    public class CommentsPrise implements Serializable {
        public int code;
        public String msg;
        public CommentPrise response;
    }


    public class CommentPrise implements Serializable {
        public PriseDetail cont;
        public List<Object> list;
    }


    /**
     * Four primitive ints that read 0 when absent.
     */
    public class PriseDetail implements Serializable {
        public int supportnum;
        public int opposenum;
        public int status;
        public int replynum;

    }


    /**
     * Envelope around CommentStatic, whose cont is a primitive int.
     */
    public class CommentStatics implements Serializable {
        public int code;
        public String msg;
        public CommentStatic response;
    }


    public class CommentStatic implements Serializable {
        public int cont;
        public List<Object> list;

    }


    /**
     * Envelope around OptimizationReward.
     */
    public class OptimizationRewards implements Serializable {
        public int code;
        public String msg;
        public OptimizationReward response;

    }


    public class OptimizationReward implements Serializable {
        public Object cont;
        public List<OptimizationRewardDetail> list;

    }


    /**
     * weekday is a primitive int, so a missing day reads 0.
     */
    public class OptimizationRewardDetail implements Serializable {
        public int id;
        public int priority;
        public String description;
        public String title;
        public String special;
        public int weekday;
        public String img;
    }


    /**
     * Envelope around FastLoan.
     */
    public class FastLoans implements Serializable {

        public int code;
        public String msg;
        public FastLoan response;
    }


    public class FastLoan implements Serializable {
        public Object cont;
        public List<FastLoanBean> list;


    }


    /**
     * iscard and isidentity are boxed Integer flags that may be null; rates are BigDecimal.
     */
    public class FastLoanBean implements Serializable {
        public Integer id;
        public String name;
        public Integer amountmin;
        public Integer amountmax;
        public Integer iscard;
        public Integer isidentity;
        public BigDecimal rateday;
        public BigDecimal ratemonth;
        public Integer loantime;
        public String deadlineunit;
        public Integer deadlinelong;
        public Integer deadlineshort;
        public Integer deadlinetime;
        public String img;
        public Integer status;
        public Integer priority;


    }


    /**
     * Envelope around SmartLoan.
     */
    public class SmartLoans implements Serializable {
        public int code;
        public String msg;
        public SmartLoan response;
    }


    /**
     * cont maps each string key to a list of SmartLoanBean entries; get on an absent key returns
     * null with the usual Map implementations.
     */
    public class SmartLoan implements Serializable {
        public Map<String, List<SmartLoanBean>> cont;
        public List<Object> list;
    }


    /**
     * Three strings: name, type and value.
     */
    public class SmartLoanBean implements Serializable {
        public String name;
        public String type;
        public String value;
    }


    /**
     * Envelope around SmartRecommend, whose list holds BorrowDetails.
     */
    public class SmartRecommends implements Serializable {
        public int code;
        public String msg;
        public SmartRecommend response;
    }


    public class SmartRecommend implements Serializable {
        public Object cont;
        public List<BorrowDetails> list;
    }


    /**
     * Envelope around UpdateAccount.
     */
    public class UpdateAccounts implements Serializable {
        public int code;
        public String msg;
        public UpdateAccount response;
    }


    public class UpdateAccount implements Serializable {

        public UpdateAccountBean cont;
        public List<Object> list;
    }

    /**
     * residueMoney is a Double, a binary floating value, so decimal amounts may not be held
     * exactly; loanAccountRet embeds one LoanAccountRet.
     */
    public class UpdateAccountBean implements Serializable {

        public String img;
        public String name;
        public String type;
        public Integer deadline;
        public Integer alsoDeadline;
        public Double residueMoney;
        public LoanAccountRet loanAccountRet;

    }


    /**
     * Envelope around PhoneStepInfo1.
     */
    public class PhoneStep1 implements Serializable {
        public int code;
        public String msg;
        public PhoneStepInfo1 response;
    }


    public class PhoneStepInfo1 implements Serializable {
        public PhoneStepBean1 cont;
        public List<Object> list;
    }


    /**
     * Carries only task_id; PhoneStepBean2 and PhoneStepBean3 also carry a task_id field.
     */
    public class PhoneStepBean1 implements Serializable {
        public String task_id;
    }


    /**
     * Envelope around PhoneStepInfo2.
     */
    public class PhoneStep2 implements Serializable {
        public int code;
        public String msg;
        public PhoneStepInfo2 response;
    }


    public class PhoneStepInfo2 implements Serializable {
        public PhoneStepBean2 cont;
        public List<Object> list;
    }


    /**
     * next_request is a primitive int that reads 0 when absent.
     */
    public class PhoneStepBean2 implements Serializable {
        public int next_request;
        public String user_name;
        public String user_pass;
        public String task_id;
    }


    /**
     * Envelope around PhoneStepInfo3.
     */
    public class PhoneStep3 implements Serializable {
        public int code;
        public String msg;
        public PhoneStepInfo3 response;
    }


    public class PhoneStepInfo3 implements Serializable {
        public PhoneStepBean3 cont;
        public List<Object> list;
    }


    /**
     * Same fields as PhoneStepBean2 plus sms_code.
     */
    public class PhoneStepBean3 implements Serializable {
        public String user_name;
        public String user_pass;
        public int next_request;
        public String task_id;
        public String sms_code;
    }


    /**
     * Envelope around AddAccount.
     */
    public class AddAccounts implements Serializable {


        public int code;
        public String msg;
        public AddAccount response;
    }

    public class AddAccount implements Serializable {


        public AddAccountBean cont;
        public List<Object> list;
    }

    /**
     * Dates are java.util.Date objects, money is a Double, and isRemind, status and the ids are
     * boxed and may be null.
     */
    public class AddAccountBean implements Serializable {

        public String bag;
        public String img;
        public Integer id;
        public String name;
        public String type;
        public String cycle;
        public Integer deadline;
        public Date firsPaymentDate;
        public Integer alsoDeadline;
        public Date nextDate;
        public Integer isRemind;
        public Double money;
        public Integer lid;
        public Date remindCreateTime;
        public Integer status;
        public Integer uid;
    }


    /**
     * Envelope around AccountDetail.
     */
    public class AccountDetails implements Serializable {
        public int code;
        public String msg;
        public AccountDetail response;
    }


    public class AccountDetail implements Serializable {


        public AccountDetailBean cont;
        public List<Object> list;
    }

    /**
     * loanAccountRets lists LoanAccountRet entries; residueMoney is a Double.
     */
    public class AccountDetailBean implements Serializable {

        public String img;
        public String name;
        public String type;
        public Integer id;
        public Integer deadline;
        public Integer alsoDeadline;

        public List<LoanAccountRet> loanAccountRets;
        public Double residueMoney;
    }

    /**
     * createTime is a Date and money a Double; laid and id are boxed.
     */
    public class LoanAccountRet implements Serializable {

        public Date createTime;
        public Integer id;
        public Integer laid;
        public Double money;
        public Integer status;
    }

    /**
     * Envelope whose payload carries an AccountBean, the same type AccountList carries.
     */
    public class DeleteAccounts implements Serializable {
        public int code;
        public String msg;
        public DeleteAccount response;
    }


    public class DeleteAccount implements Serializable {
        public AccountBean cont;
        public List<Object> list;
    }


    /**
     * Envelope around AccountList.
     */
    public class AccountLists implements Serializable {


        public int code;
        public String msg;
        public AccountList response;
    }

    public class AccountList implements Serializable {


        public AccountBean cont;
        public List<Object> list;
    }

    /**
     * totalMoney and totalMonthMoney are Doubles, totalFund a boxed Integer, and createTime a
     * String rather than a Date; the two lists hold LoanAccount entries.
     */
    public class AccountBean implements Serializable {

        public Integer totalFund;
        public Double totalMoney;
        public Double totalMonthMoney;
        public String createTime;

        public List<LoanAccount> totalLoanAccounts;
        public List<LoanAccount> monthLoanAccounts;

    }

    /**
     * overdueDay is a boxed Integer that may be null; firsPaymentDate and remindCreateTime are
     * Dates.
     */
    public class LoanAccount implements Serializable {
        public Integer id;
        public String img;
        public String name;
        public String type;
        public String cycle;
        public Integer deadline;
        public Integer alsoDeadline;
        public Date firsPaymentDate;
        public Integer isRemind;
        public Double money;
        public Integer overdueDay;
        public Date remindCreateTime;
        public Integer status;
    }


    /**
     * Envelope around SystemConfig.
     */
    public class SystemConfigs implements Serializable {


        public int code;
        public String msg;
        public SystemConfig response;
    }

    public class SystemConfig implements Serializable {


        public SystemConfigBean cont;
        public List<Object> list;
    }

    /**
     * strvalue and numvalue sit side by side; numvalue is boxed, so it may be null when only the
     * text is set.
     */
    public class SystemConfigBean implements Serializable {

        public int id;
        public String version;
        public String type;
        public String strvalue;
        public Integer numvalue;
        public String bag;
    }


    /**
     * Carries cont and list directly with no code or msg.
     */
    public class HelpCenter implements Serializable {


        public Object cont;
        public List<HelpCenterBean> list;
    }

    /**
     * id is a primitive int; title, content and url are strings.
     */
    public class HelpCenterBean implements Serializable {

        public int id;
        public String title;
        public String content;
        public String url;
    }


    /**
     * Carries cont and list directly with no code or msg; list holds ShenQingBean.
     */
    public class ShenqingRecord implements Serializable {


        public Object cont;
        public List<ShenQingBean> list;
    }

    /**
     * Amounts and rates are BigDecimal, and createTime is a primitive long. YnHotLoanBean has the
     * same fields minus createTime.
     */
    public class ShenQingBean implements Serializable {

        public Integer id;
        public String name;
        public String title;
        public String description;
        public Integer tid;
        public BigDecimal minMoney;
        public BigDecimal maxMoney;
        public BigDecimal dayRate;
        public BigDecimal monthRate;
        public String dayDeadline;
        public String monthDeadline;
        public BigDecimal serviceFree;
        public String repaymentExplan;
        public String logo;
        public Integer androidStatus;
        public String androidUrl;
        public Integer iosStatus;
        public String iosUrl;
        public long createTime;
        public String borrowCondition;
        public String deadlineStr;
        public String approvalTimeStr;

        public String shareTitle;
        public String shareImg;
        public String shareDes;
        public String shareUrl;

    }


    /**
     * Same shape as ShenqingRecord, with the same ShenQingBean element type.
     */
    public class ScanRecord implements Serializable {


        public Object cont;
        public List<ShenQingBean> list;
    }

    /**
     * Envelope around MessageCount, whose cont is a primitive int.
     */
    public class MessageCounts implements Serializable{

        public int code;
        public String msg;
        public MessageCount response;

    }


    public class MessageCount implements Serializable{

        public int cont;
        public List<Object> list;

    }


    /**
     * Carries cont and list directly; list holds MessageBean.
     */
    public class MessageList implements Serializable {


        public Object cont;
        public List<MessageBean> list;
    }


    /**
     * status starts at 0, environment is a boxed Boolean that may be null, and images lists Image
     * entries; createTime and updateTime are primitive longs.
     */
    public class MessageBean implements Serializable {

        public String bag;
        public long createTime;
        public long updateTime;
        public Integer id;
        public String content;
        public Integer isApi;
        public Integer mid;
        public String nickname;
        public String img;
        public String imgurl;
        public List<Image> images;
        public String contenturl;
        public String ident;
        public String operationSys;
        public Integer status = 0;
        public String flag;
        public Integer uid;
        public String type;
        public String nicknameUrl;
        public Boolean environment;
        public String headline;
        public String title;
        public String url;
        public Integer tokenFlag;
    }


    /**
     * mid is a primitive int, so it reads 0 when absent.
     */
    public class Image implements Serializable {

        public String imgurl;
        public String img;
        public int mid;
    }


    /**
     * Envelope around LoanDetail.
     */
    public class LoanDetails implements Serializable {


        public int code;
        public String msg;
        public LoanDetail response;
    }

    public class LoanDetail implements Serializable {


        public LoanDetailBean cont;
        public List<Object> list;
    }

    /**
     * Several values come in pairs such as moneyValue beside money and deadlineValue beside
     * deadline, each kept as its own field with nothing here linking them.
     */
    public class LoanDetailBean implements Serializable {

        public Integer money;
        public String identity;
        public Integer deadline;
        public String name;
        public Integer issecurityfund;
        public String moneyValue;
        public String incomerangeValue;
        public String deadlineValue;
        public String loantype;
        public String incomerange;
        public String woketype;
        public Integer iscard;
        public String citty;
        public String province;
    }

    /**
     * Envelope around NewPDSwitch.
     */
    public class NewPDSwitchs implements Serializable {

        public int code;
        public String msg;
        public NewPDSwitch response;
    }

    public class NewPDSwitch implements Serializable {

        public NewPDSwitchStatus cont;
        public List<Object> list;
    }

    /**
     * Three boxed Integers, each null until set.
     */
    public class NewPDSwitchStatus implements Serializable {

        public Integer mstatus;
        public Integer id;
        public Integer uid;
    }

    /**
     * Declares no fields; AuthPhoneBeans.data holds one.
     */
    public class AuthPhoneBean implements Serializable {

    }

    /**
     * Uses message and data instead of msg and response, and carries task_id at the top level.
     */
    public class AuthPhoneBeans implements Serializable {
        public int code;
        public String message;
        public String task_id;
        public AuthPhoneBean data;
    }

    /**
     * Envelope around UserWorkInfo.
     */
    public class UserWorkInfos implements Serializable {
        public int code;
        public String msg;
        public UserWorkInfo response;
    }

    public class UserWorkInfo implements Serializable {
        public UserWork cont;
        public List<Object> list;
    }

    /**
     * status is a primitive int; address details are split across province, city and workAddress.
     */
    public class UserWork implements Serializable {
        public int id;
        public int uid;
        public String workUnit;
        public String workPhone;
        public String province;
        public String city;
        public String workAddress;
        public int status;
    }

    /**
     * Envelope around UserContactInfo, whose list holds UserContact.
     */
    public class UserContactInfos implements Serializable {
        public int code;
        public String msg;
        public UserContactInfo response;
    }

    public class UserContactInfo implements Serializable {
        public Object cont;
        public List<UserContact> list;
    }

    public class UserContact implements Serializable {
        public int id;
        public int uid;
        public String name;
        public String phone;
        public String type;
    }

    /**
     * Envelope around UserBasicInfo.
     */
    public class UserBasicInfos implements Serializable {
        public int code;
        public String msg;
        public UserBasicInfo response;
    }

    public class UserBasicInfo implements Serializable {
        public UserBasic cont;
        public List<Object> list;
    }

    /**
     * iscard, issecurity and isaccumulation are primitive int flags that read 0 when absent.
     */
    public class UserBasic implements Serializable {
        public int id;
        public int uid;
        public String loanUser;
        public String education;
        public String marriage;
        public String province;
        public String city;
        public String address;
        public String workType;
        public String income;
        public int iscard;
        public int issecurity;
        public int isaccumulation;
        public int status;
    }

    /**
     * Envelope around UserZhiMaInfo, whose cont is a single String.
     */
    public class UserZhiMaInfos implements Serializable {
        public int code;
        public String msg;
        public UserZhiMaInfo response;
    }

    public class UserZhiMaInfo implements Serializable {
        public String cont;
        public List<Object> list;
    }

    /**
     * Envelope around LiveInfo.
     */
    public class LiveInfos implements Serializable {
        public int code;
        public String msg;
        public LiveInfo response;
    }

    public class LiveInfo implements Serializable {
        public UserLive cont;
        public List<Object> list;
    }

    /**
     * confidence is a primitive double that reads 0.0 when absent; the three images are strings.
     */
    public class UserLive implements Serializable {
        public int id;
        public int uid;
        public double confidence;
        public String imageBest;
        public String imageEnv;
        public String imageAction;
    }

    /**
     * Envelope around UserIdentityInfo.
     */
    public class UserIdentityInfos implements Serializable {
        public int code;
        public String msg;
        public UserIdentityInfo response;
    }

    public class UserIdentityInfo implements Serializable {
        public IdentityInfo cont;
        public List<Object> list;
    }

    /**
     * confidence is a primitive double and status a primitive int, both 0 when absent.
     */
    public class IdentityInfo implements Serializable {
        public int id;
        public int uid;
        public String name;
        public String identity;
        public String identityFrontImg;
        public String identityBackImg;
        public String terrace;
        public double confidence;
        public int status;
    }

    /**
     * Envelope around UserBankInfo.
     */
    public class UserBankInfos implements Serializable {
        public int code;
        public String msg;
        public UserBankInfo response;
    }

    public class UserBankInfo implements Serializable {
        public UserBank cont;
        public List<Object> list;
    }

    /**
     * createtime is a Date and status a boxed Integer that may be null.
     */
    public class UserBank implements Serializable {
        public int id;
        public int uid;
        public String cardNum;
        public String cardPhone;
        public String province;
        public String city;
        public Date createtime;
        public Integer status;
    }

    /**
     * Envelope around AuthBean.
     */
    public class AuthStatus implements Serializable {
        public int code;
        public String msg;
        public AuthBean response;
    }

    public class AuthBean implements Serializable {
        public AuthBeans cont;
        public List<Object> list;
    }

    /**
     * Eight primitive int fields, each 0 when absent, so a missing value cannot be told from a
     * real 0.
     */
    public class AuthBeans implements Serializable {
        public int authen;
        public int identity;
        public int userBank;
        public int userBasic;
        public int userLinkMan;
        public int userOperator;
        public int userWork;
        public int zhima;
    }

    /**
     * Envelope around LoanCreditInfo, whose list holds LoanQuerryBean.
     */
    public class LoanCredit implements Serializable {
        public int code;
        public String msg;
        public LoanCreditInfo response;
    }

    public class LoanCreditInfo implements Serializable {
        public Object cont;
        public List<LoanQuerryBean> list;
    }

    /**
     * Envelope around LoanQuerryInfo.
     */
    public class LoanQuerry implements Serializable {
        public int code;
        public String msg;
        public LoanQuerryInfo response;
    }

    public class LoanQuerryInfo implements Serializable {
        public LoanQuerryBeans cont;
        public List<Object> list;
    }

    /**
     * Two lists of the same LoanQuerryBean type, so one entry can move between them without
     * conversion.
     */
    public class LoanQuerryBeans implements Serializable {
        public List<LoanQuerryBean> credit;
        public List<LoanQuerryBean> no_credit;
    }

    /**
     * lid and isApi are boxed and may be null.
     */
    public class LoanQuerryBean implements Serializable {
        public Integer lid;
        public String name;
        public String img;
        public String type;
        public Integer isApi;
    }

    /**
     * Envelope around BorrowResult.
     */
    public class BorrowResults implements Serializable {
        public int code;
        public String msg;
        public BorrowResult response;
    }

    public class BorrowResult implements Serializable {
        public BorrowResultBeans cont;
        public List<Object> list;
    }

    /**
     * Same fields as UserOrderQuery, but status is a primitive int and reads 0 when absent.
     */
    public class BorrowResultBeans implements Serializable {
        public String bag;
        public String des;
        public String moneyStr;
        public String loanTimeUnit;
        public String loanTimeStr;
        public String phone;
        public String orderNo;
        public String outOrderNo;
        public boolean auditComplete;
        public boolean canPush;
        public String message;
        public String remark;
        public int status;
        public boolean canConfirmPhone;
    }

    /**
     * Carries cont and list directly; list holds LoanChooseBean.
     */
    public class LoanChoose implements Serializable {


        public Object cont;
        public List<LoanChooseBean> list;
    }

    public class LoanChooseBean implements Serializable {

        public int id;
        public String name;
        public String img;
    }

    /**
     * Carries cont and list directly; list holds LoanSortBean key and value strings.
     */
    public class LoanSorts implements Serializable {


        public Object cont;
        public List<LoanSortBean> list;
    }

    public class LoanSortBean implements Serializable {

        public String key;
        public String value;

    }

    /**
     * cont holds one UserInfoDetails; the list is typed Object.
     */
    public class UserInfoResponse implements Serializable {
        public UserInfoDetails cont;
        public List<Object> list;
    }


    /**
     * isLogin, effective, setpwd, sex and status are primitive ints that read 0 when absent.
     */
    public class UserInfoDetails implements Serializable {

        public int id;
        public String token;
        public String bag;
        public String phone;
        public String password;
        public int isLogin;
        public int effective;
        public int setpwd;
        /**
         * 手机号前面的区号
         */
        public String countryCode;

        public int sex;

        public int status;
    }

    /**
     * Carries cont and list directly; list holds YnHotLoanBean.
     */
    public class YnHotLoan implements Serializable {

        public Object cont;
        public List<YnHotLoanBean> list;
    }

    /**
     * Same fields as ShenQingBean minus createTime; YnHotLoanBeanV2 adds state.
     */
    public class YnHotLoanBean implements Serializable {
        public Integer id;
        public String title;
        public String name;

        public BigDecimal dayRate;
        public BigDecimal monthRate;
        public String monthDeadline;
        public String dayDeadline;
        public String logo;
        public String shareUrl;
        public String deadlineStr;
        public String borrowCondition;
        public String repaymentExplan;
        public Integer tid;
        public String shareImg;
        public String shareTitle;
        public String shareDes;
        public BigDecimal serviceFree;
        public String iosUrl;
        public Integer iosStatus;
        public String androidUrl;
        public Integer androidStatus;
        public BigDecimal minMoney;
        public BigDecimal maxMoney;
        public String approvalTimeStr;
        public String description;
    }

    /**
     * Same fields as YnHotLoanBean plus a boxed state.
     */
    public class YnHotLoanBeanV2 implements Serializable {
        public Integer id;
        public String title;
        public String name;

        public BigDecimal dayRate;
        public BigDecimal monthRate;
        public String monthDeadline;
        public String dayDeadline;
        public String logo;
        public String shareUrl;
        public String deadlineStr;
        public Integer state;
        public String borrowCondition;
        public String repaymentExplan;
        public Integer tid;
        public String shareImg;
        public String shareTitle;
        public String shareDes;
        public BigDecimal serviceFree;
        public String iosUrl;
        public Integer iosStatus;
        public String androidUrl;
        public Integer androidStatus;
        public BigDecimal minMoney;
        public BigDecimal maxMoney;
        public String approvalTimeStr;
        public String description;
    }

    /**
     * cont holds one YnHotLoanBeanV2; YnLoanDetail does the same for the older bean.
     */
    public class YnLoanDetailV2 implements Serializable {
        public YnHotLoanBeanV2 cont;
        public List<Object> list;
    }

    public class YnLoanDetail implements Serializable {
        public YnHotLoanBean cont;
        public List<Object> list;
    }

    /**
     * Carries cont and list directly; list holds YnBannerBean.
     */
    public class YnBanner implements Serializable {
        public Object cont;
        public List<YnBannerBean> list;
    }

    /**
     * Boxed id, isToken and mid may all be null; equals and hashCode below treat null fields as
     * values.
     */
    public class YnBannerBean implements Serializable {
        public Integer id;
        public String img;
        public Integer isToken;
        public String title;
        public String type;
        public String url;
        public Integer mid;

        /**
         * Prints every field except mid, so two beans that differ only in mid print the same.
         */
        @Override
        public String toString() {
            return "YnBannerBean{" +
                    "id=" + id +
                    ", img='" + img + '\'' +
                    ", isToken=" + isToken +
                    ", title='" + title + '\'' +
                    ", type='" + type + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

        // mid is not part of equality
        @Override
        public boolean equals(Object o) {
            // Returns true at once for the same object, skipping the field checks.
            if (this == o) return true;
            // Comparing getClass instead of using instanceof means a subclass instance never
            // equals a plain YnBannerBean, which keeps equals symmetric.
            if (o == null || getClass() != o.getClass()) return false;
            YnBannerBean that = (YnBannerBean) o;
            // Each pair counts as equal when both are null or when equals holds, so two beans
            // whose six compared fields are all null are equal, and beans differing only in mid
            // are equal and collapse to one entry in a HashSet.
            return (id != null ? id.equals(that.id) : that.id == null) &&
                    (img != null ? img.equals(that.img) : that.img == null) &&
                    (isToken != null ? isToken.equals(that.isToken) : that.isToken == null) &&
                    (title != null ? title.equals(that.title) : that.title == null) &&
                    (type != null ? type.equals(that.type) : that.type == null) &&
                    (url != null ? url.equals(that.url) : that.url == null);
        }

        @Override
        public int hashCode() {
            // Mixes the same six fields equals compares, treating null as 0: with id 3 and the
            // rest null, the steps give 3, 93, 2883, 89373, 2770563 and 85887453. Larger values
            // wrap around in int arithmetic without error.
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (img != null ? img.hashCode() : 0);
            result = 31 * result + (isToken != null ? isToken.hashCode() : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (type != null ? type.hashCode() : 0);
            result = 31 * result + (url != null ? url.hashCode() : 0);
            return result;
        }
    }


    /**
     * Carries cont and list directly; cont holds YnGateWayBean.
     */
    public class YnGateWay implements Serializable {

        public YnGateWayBean cont;
        public List<Object> list;
    }

    public class YnGateWayBean implements Serializable {

        public String countryCode;
        public String gateWay;
    }

    /**
     * Uses errorMsg, errorCode and data instead of code, msg and response; errorCode is a String.
     */
    public class YnError implements Serializable {

        public String errorMsg;
        public String errorCode;
        public YnErrorBean data;
    }

    /**
     * isUseMsg is a primitive int that reads 0 when absent.
     */
    public class YnErrorBean implements Serializable {

        public int isUseMsg;
    }


    /**
     * notification and data nest PushFbsNote and PushFbsData; priority is a String, not a number.
     */
    public class PushFbs implements Serializable {

        public String to;
        public PushFbsNote notification;
        public String priority;
        public PushFbsData data;

    }

    /**
     * Wraps a single PushFbsDataBean in detail.
     */
    public class PushFbsData implements Serializable {
        public PushFbsDataBean detail;
    }

    /**
     * createTime and updateTime are primitive longs; id, mid and status are boxed and may be null.
     */
    public class PushFbsDataBean implements Serializable {

        public String bag;
        public String content;
        public long createTime;
        public long updateTime;
        public String headline;
        public Integer id;
        public Integer mid;
        public Integer status;
        public String img;
        public String operationSys;
        public String title;
        public String type;
        public String url;

        /**
         * Prints all thirteen fields, strings in single quotes and numbers bare, so a null string
         * shows as 'null' in quotes.
         */
        @Override
        public String toString() {
            return "PushFbsDataBean{" +
                    "bag='" + bag + '\'' +
                    ", content='" + content + '\'' +
                    ", createTime=" + createTime +
                    ", updateTime=" + updateTime +
                    ", headline='" + headline + '\'' +
                    ", id=" + id +
                    ", mid=" + mid +
                    ", status=" + status +
                    ", img='" + img + '\'' +
                    ", operationSys='" + operationSys + '\'' +
                    ", title='" + title + '\'' +
                    ", type='" + type + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Two strings, title and body.
     */
    public class PushFbsNote implements Serializable {
        public String title;
        public String body;
    }


    /**
     * Envelope around TitleBeanTab; not Serializable, nor are TitleBeanTab and TabTitle.
     */
    public class Title {


        public int code;
        public String msg;
        public TitleBeanTab response;
    }


    public class TitleBeanTab {

        public String cont;
        public List<TabTitle> list;
    }

    /**
     * priority starts at 0 while flag and id are boxed and may be null.
     */
    public class TabTitle {

        public String name;
        public String img;
        public Integer id;
        public String bgimg;
        public Integer priority = 0;
        public Integer flag;

    }

    /**
     * Envelope around PhotoBean; not Serializable.
     */
    public class RecommendPhoto {

        public int code;
        public String msg;

        public PhotoBean response;
    }


    /**
     * list holds ImageTagLib entries, which are Serializable even though this holder is not.
     */
    public class PhotoBean {

        public String cont;
        public List<ImageTagLib> list;

    }
    /**
     * Envelope around DetialBean; not Serializable.
     */
    public class MoreDetial {


        public int code;
        public String msg;

        public DetialBean response;
    }

    /**
     * cont is one TrendsItemDetails; list is a raw List, so its elements are typed only as Object.
     */
    public class DetialBean {

        public TrendsItemDetails cont;
        public List list;

    }

    /**
     * Envelope around RewardTabResponse.
     */
    public class RewardTabRequest implements Serializable{
        public int code;
        public String msg;
        public RewardTabResponse response;
    }

    /**
     * cont is a String and list a List of String.
     */
    public class RewardTabResponse implements Serializable {

        public String cont;
        public List<String> list;
    }

    /**
     * Envelope around NearByCount.
     */
    public class NearByCounts implements Serializable {


        public int code;
        public String msg;


        public NearByCount response;
    }

    /**
     * cont is a primitive int that reads 0 when absent.
     */
    public class NearByCount implements Serializable {
        public int cont;
        public List<Object> list;
    }




    /**
     * Envelope around UserBean.
     */
    public class User implements Serializable {


        public int code;
        public String msg;

        public UserBean response;
    }

    /**
     * Both slots carry UserInfoDetails, cont for one user and list for many.
     */
    public class UserBean implements Serializable {
        public UserInfoDetails cont;
        public List<UserInfoDetails> list;
    }


    /**
     * Envelope around IdentifyInfo.
     */
    public class IdentifyInfos implements Serializable {
        public int code;
        public String msg;
        public IdentifyInfo response;
    }

    public class IdentifyInfo implements Serializable {

        public IdentifyInfoBean cont;
        public List<Object> list;

    }
    /**
     * birthday and side are strings, not dates or enums; uid is boxed and may be null.
     */
    public class IdentifyInfoBean implements Serializable {

        public String identity;
        public String name;
        public String identityImg;
        public String address;
        public String birthday;
        public String side;
        public Integer uid;

    }


}
