/*
 * One catch-all class for the server's JSON replies. The same type serves as the outer reply
 * (success, message, entity list), a subject, an exam point, a question, an option, a practice
 * record, an article or a course wrapper. Nested lists and single fields reuse EntityPublic, so a
 * whole reply tree parses with one JSON.parseObject call. Only the fields present in a given reply
 * are filled; the rest stay null, 0 or false. Which fields matter depends on the endpoint that
 * produced the object, so a reader must know which reply it holds.
 */
package com.talrivel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 接口数据: a subject, point, question, option, paper record or article, and the lists that hold them
 */
public class EntityPublic implements Serializable {

	/**
	 * A fixed serial version keeps serialized copies readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Outer-reply flag; ArticleListFragment reads entity only when this is true.
	 */
	private boolean success;
	private String message;
	/**
	 * In an article list reply, each element carries the id, title, picture and addTime that
	 * ArticleListFragment reads.
	 */
	private List<EntityPublic> entity;// 学科列表
	/**
	 * Identifier of whatever this object stands for; for an article it is passed on as
	 * informationId.
	 */
	private int id;
	private String name;
	/**
	 * ExamSubjectAdapter shows this as each row's text, so a subject without this field shows an
	 * empty row.
	 */
	private String subjectName;
	/**
	 * The same type nests again, so a subject tree of any depth parses without extra classes.
	 */
	private List<EntityPublic> subjectList;// 子学科
	private String title;// 资讯标题
	private String picture;// 资讯图片
	/**
	 * Kept as the server's text and shown unchanged in the article list; no date parsing happens
	 * here.
	 */
	private String addTime;
	private List<EntityPublic> pointList;// 考点
	private List<EntityPublic> examPointList;// 子考点
	private EntityPublic cusDateRecord;// 个人做题记录
	private int qstNum;
	/**
	 * rightQstNum and errorQstNum are separate counts from the server; nothing here forces them to
	 * add up to qstNum.
	 */
	private int rightQstNum;
	private int errorQstNum;
	private String paperTitle;
	private int testTime;
	private List<EntityPublic> queryQuestionList;// 试题
	private EntityPublic queryQuestion;
	private int qstType;// 1 单选, 2 多选, 3 判断, 5 不定项
	private String qstContent;
	private String isAsr;// 正确答案
	private String qstAnalyze;// 解析
	private List<EntityPublic> options;// 选项
	private String optOrder;
	private String optContent;
	private int pointId;
	private String pointName;
	private int subjectId;
	/**
	 * Stored as an int, so the favourite state is tested by comparing with 0, never with null.
	 */
	private int favoritesId;// 收藏id, 0 未收藏
	private int errorQuestionId;
	/**
	 * Holds the total page count for a paged list reply.
	 */
	private PageEntity page;
	private EntityPublic paperRecord;
	private List<EntityPublic> queryPaperRecordList;// 练习历史
	private List<EntityPublic> queryPaperReport;// 每题对错
	/**
	 * Any non-zero value, not only 1, means the question was answered wrongly.
	 */
	private int questionStatus;// 0 答对, 其他 答错
	private int type;
	private String paperName;
	private int qstCount;
	private int correctNum;
	/**
	 * A fraction rather than a percent: for example, 0.8 stands for 80 percent.
	 */
	private float accuracy;// 正确率 (0-1)
	/**
	 * Lets one reply carry a full EntityCourse together with its teacher list.
	 */
	private EntityCourse course;
	private int needShareCount;
	private String sharePrompt;
	/**
	 * Through the isIsok and setIsok pair, fastjson binds this field to the JSON key isok.
	 */
	private boolean isok;// 已购买

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it also changes this object.
	 */
	public List<EntityPublic> getEntity() {
		return entity;
	}

	public void setEntity(List<EntityPublic> entity) {
		this.entity = entity;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public List<EntityPublic> getSubjectList() {
		return subjectList;
	}

	public void setSubjectList(List<EntityPublic> subjectList) {
		this.subjectList = subjectList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public List<EntityPublic> getPointList() {
		return pointList;
	}

	public void setPointList(List<EntityPublic> pointList) {
		this.pointList = pointList;
	}

	public List<EntityPublic> getExamPointList() {
		return examPointList;
	}

	public void setExamPointList(List<EntityPublic> examPointList) {
		this.examPointList = examPointList;
	}

	public EntityPublic getCusDateRecord() {
		return cusDateRecord;
	}

	public void setCusDateRecord(EntityPublic cusDateRecord) {
		this.cusDateRecord = cusDateRecord;
	}

	public int getQstNum() {
		return qstNum;
	}

	public void setQstNum(int qstNum) {
		this.qstNum = qstNum;
	}

	public int getRightQstNum() {
		return rightQstNum;
	}

	public void setRightQstNum(int rightQstNum) {
		this.rightQstNum = rightQstNum;
	}

	public int getErrorQstNum() {
		return errorQstNum;
	}

	public void setErrorQstNum(int errorQstNum) {
		this.errorQstNum = errorQstNum;
	}

	public String getPaperTitle() {
		return paperTitle;
	}

	public void setPaperTitle(String paperTitle) {
		this.paperTitle = paperTitle;
	}

	public int getTestTime() {
		return testTime;
	}

	public void setTestTime(int testTime) {
		this.testTime = testTime;
	}

	public List<EntityPublic> getQueryQuestionList() {
		return queryQuestionList;
	}

	public void setQueryQuestionList(List<EntityPublic> queryQuestionList) {
		this.queryQuestionList = queryQuestionList;
	}

	public EntityPublic getQueryQuestion() {
		return queryQuestion;
	}

	public void setQueryQuestion(EntityPublic queryQuestion) {
		this.queryQuestion = queryQuestion;
	}

	public int getQstType() {
		return qstType;
	}

	public void setQstType(int qstType) {
		this.qstType = qstType;
	}

	public String getQstContent() {
		return qstContent;
	}

	public void setQstContent(String qstContent) {
		this.qstContent = qstContent;
	}

	public String getIsAsr() {
		return isAsr;
	}

	public void setIsAsr(String isAsr) {
		this.isAsr = isAsr;
	}

	public String getQstAnalyze() {
		return qstAnalyze;
	}

	public void setQstAnalyze(String qstAnalyze) {
		this.qstAnalyze = qstAnalyze;
	}

	public List<EntityPublic> getOptions() {
		return options;
	}

	public void setOptions(List<EntityPublic> options) {
		this.options = options;
	}

	public String getOptOrder() {
		return optOrder;
	}

	public void setOptOrder(String optOrder) {
		this.optOrder = optOrder;
	}

	public String getOptContent() {
		return optContent;
	}

	public void setOptContent(String optContent) {
		this.optContent = optContent;
	}

	public int getPointId() {
		return pointId;
	}

	public void setPointId(int pointId) {
		this.pointId = pointId;
	}

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public int getFavoritesId() {
		return favoritesId;
	}

	public void setFavoritesId(int favoritesId) {
		this.favoritesId = favoritesId;
	}

	public int getErrorQuestionId() {
		return errorQuestionId;
	}

	public void setErrorQuestionId(int errorQuestionId) {
		this.errorQuestionId = errorQuestionId;
	}

	public PageEntity getPage() {
		return page;
	}

	public void setPage(PageEntity page) {
		this.page = page;
	}

	public EntityPublic getPaperRecord() {
		return paperRecord;
	}

	public void setPaperRecord(EntityPublic paperRecord) {
		this.paperRecord = paperRecord;
	}

	public List<EntityPublic> getQueryPaperRecordList() {
		return queryPaperRecordList;
	}

	public void setQueryPaperRecordList(List<EntityPublic> queryPaperRecordList) {
		this.queryPaperRecordList = queryPaperRecordList;
	}

	public List<EntityPublic> getQueryPaperReport() {
		return queryPaperReport;
	}

	public void setQueryPaperReport(List<EntityPublic> queryPaperReport) {
		this.queryPaperReport = queryPaperReport;
	}

	public int getQuestionStatus() {
		return questionStatus;
	}

	public void setQuestionStatus(int questionStatus) {
		this.questionStatus = questionStatus;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public int getQstCount() {
		return qstCount;
	}

	public void setQstCount(int qstCount) {
		this.qstCount = qstCount;
	}

	public int getCorrectNum() {
		return correctNum;
	}

	public void setCorrectNum(int correctNum) {
		this.correctNum = correctNum;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public EntityCourse getCourse() {
		return course;
	}

	public void setCourse(EntityCourse course) {
		this.course = course;
	}

	public int getNeedShareCount() {
		return needShareCount;
	}

	public void setNeedShareCount(int needShareCount) {
		this.needShareCount = needShareCount;
	}

	public String getSharePrompt() {
		return sharePrompt;
	}

	public void setSharePrompt(String sharePrompt) {
		this.sharePrompt = sharePrompt;
	}

	public boolean isIsok() {
		return isok;
	}

	public void setIsok(boolean isok) {
		this.isok = isok;
	}
}
