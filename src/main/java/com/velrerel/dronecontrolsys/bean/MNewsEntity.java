/*
 * Holds one article's details in private fields reached only through plain getters and setters,
 * which store and return values unchanged, with no validation or formatting. Dates and times are
 * Strings, so any parsing or ordering is left to callers, and ArticleStatus is an int that reads 0
 * until set. No equals, hashCode or toString is defined, so instances compare by identity and
 * print in Object's default form.
 */
package com.velrerel.dronecontrolsys.bean;

public class MNewsEntity {
    private String AccountName;
    private String ArticleCategory;
    private String ArticleContent;
    /**
     * ArticleDate and CreateTime are separate Strings; neither is parsed or checked here.
     */
    private String ArticleDate;
    private String ArticleId;
    private String ArticleSource;
    /**
     * An int, so an unset status reads 0 and cannot be told apart from an explicit 0.
     */
    private int ArticleStatus;
    private String ArticleSummary;
    private String ArticleThumbnailUrl;
    private String ArticleTitle;
    private String ArticleURL;
    private String CreateTime;

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getArticleCategory() {
        return ArticleCategory;
    }

    public void setArticleCategory(String articleCategory) {
        ArticleCategory = articleCategory;
    }

    public String getArticleContent() {
        return ArticleContent;
    }

    public void setArticleContent(String articleContent) {
        ArticleContent = articleContent;
    }

    public String getArticleDate() {
        return ArticleDate;
    }

    public void setArticleDate(String articleDate) {
        ArticleDate = articleDate;
    }

    public String getArticleId() {
        return ArticleId;
    }

    public void setArticleId(String articleId) {
        ArticleId = articleId;
    }

    public String getArticleSource() {
        return ArticleSource;
    }

    public void setArticleSource(String articleSource) {
        ArticleSource = articleSource;
    }

    public int getArticleStatus() {
        return ArticleStatus;
    }

    public void setArticleStatus(int articleStatus) {
        ArticleStatus = articleStatus;
    }

    public String getArticleSummary() {
        return ArticleSummary;
    }

    public void setArticleSummary(String articleSummary) {
        ArticleSummary = articleSummary;
    }

    public String getArticleThumbnailUrl() {
        return ArticleThumbnailUrl;
    }

    public void setArticleThumbnailUrl(String articleThumbnailUrl) {
        ArticleThumbnailUrl = articleThumbnailUrl;
    }

    public String getArticleTitle() {
        return ArticleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        ArticleTitle = articleTitle;
    }

    /**
     * The getter keeps the URL capitals, so bean introspection names the property articleURL.
     */
    public String getArticleURL() {
        return ArticleURL;
    }

    public void setArticleURL(String articleURL) {
        ArticleURL = articleURL;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }



}
