package com.talrivel.utils;

/**
 * 接口地址: every address is built from one server base, given by the system property
 * "yanda.server" (the address of this machine's server by default).
 */
public class Address {

	/**
	 * This value is read once, when the class is first loaded. The property must therefore be set
	 * before any code touches Address; changing it later leaves the constants as they were built.
	 */
	public static final String HOST = System.getProperty("yanda.server", "http://localhost:8080");

	// 图片地址前缀
	public static final String IMAGE_NET = HOST;

	// 登录
	public static final String LOGIN = HOST + "/app/login";

	// 资讯列表 (type 1 最新动态, 2 行业资讯, 3 平台公告)
	public static final String INFORMATION_LIST = HOST + "/app/article/list";
	// 资讯详情页面, the id is appended
	public static final String INFORMATION_DETAILS = HOST + "/app/article/info/";
	public static final String INFORMATION_SHARE = HOST + "/app/article/info/";

	// 课程列表
	public static final String COURSE_LIST = HOST + "/app/course/list";
	// 课程详情
	public static final String COURSE_DETAILS = HOST + "/app/course/details";
	// 课程介绍页面, the id is appended
	public static final String COURSE_CONTENT = HOST + "/app/course/content/";
	/**
	 * Shares its path with COURSE_CONTENT, and CourseTest expects COURSE_CONTENT + 2 for the
	 * course at list position 1.
	 */
	public static final String COURSE_SHARE = HOST + "/app/course/content/";
	// 分享解锁课程
	public static final String SHARE_DEBLOCKING = HOST + "/app/course/deblocking";

	// 分享试题, the question id is appended
	public static final String SHARE = HOST + "/app/exam/share/";

	// 考试科目
	public static final String EXAM_SUBJECT = HOST + "/app/exam/subjects";
	// 备考中心: counts and the point tree
	public static final String EXAM_CENTER = HOST + "/app/exam/center";
	// 试题
	public static final String EXAM_CONTENT = HOST + "/app/exam/questions";
	// 交卷
	public static final String EXAM_SUBMIT = HOST + "/app/exam/submit";
	// 考试报告
	public static final String EXAM_BAOGAO = HOST + "/app/exam/report";
	// 错题记录
	public static final String EXAM_ERRORJILU = HOST + "/app/exam/errors";
	// 删除错题, "=" and the ids are appended
	public static final String EXAM_REMOVEERROR = HOST + "/app/exam/removeErrors?ids";
	// 清空错题
	public static final String EXAM_CLEANERROR = HOST + "/app/exam/cleanErrors";
	// 试题解析
	public static final String EXAM_ERRORFENXI = HOST + "/app/exam/analysis";
	// 收藏试题
	public static final String EXAM_FAVORITEQST = HOST + "/app/exam/favorite";
	// 取消收藏 (考试中)
	public static final String EXAM_NOTFAVORITE = HOST + "/app/exam/notFavorite";
	// 取消收藏
	public static final String EXAM_CANCLECOLLECT = HOST + "/app/exam/cancelFavorite";
	// 习题收藏
	public static final String EXAM_COLLECT = HOST + "/app/exam/favorites";
	// 练习历史
	public static final String Exam_LIANXI_LISHI = HOST + "/app/exam/history";
	// 查看试卷
	public static final String EXAM_LOOKPASER = HOST + "/app/exam/paper";
}
