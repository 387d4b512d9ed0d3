/*
 * Holds a reply list result in three levels. The outer bean carries a message text and a success
 * flag, ResultExtBean carries paging figures and the list, and ListBean carries one reply. Both
 * nested types are static, so each can be created without an outer instance. Every level only
 * stores and returns values through getters and setters and checks nothing.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.List;

/**
 * 拍摄计划回复列表
 */

public class ReplyListBean {


    private String Msg;
    /**
     * ResultExt stays null until it is set, so code reaching the list must check it first.
     */
    private ResultExtBean ResultExt;
    /**
     * Success starts false, so a bean whose setter never ran reads as unsuccessful through
     * isSuccess.
     */
    private boolean Success;

    public String getMsg() {
        return Msg;
    }

    public ResultExtBean getResultExt() {
        return ResultExt;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setResultExt(ResultExtBean ResultExt) {
        this.ResultExt = ResultExt;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    /**
     * Groups one page of replies with its counts; nothing here keeps TotalRecords, PageCount or
     * PageSize consistent with the list's size.
     */
    public static class ResultExtBean {

        private int PageCount;
        private int PageIndex;
        private int PageSize;
        private int TotalRecords;
        /**
         * The field is named List and typed java.util.List. The declaration compiles because the
         * type position is read as a type, and getList and setList return and store the same
         * reference without copying.
         */
        private List<ListBean> List;

        public int getPageCount() {
            return PageCount;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public int getPageSize() {
            return PageSize;
        }

        public int getTotalRecords() {
            return TotalRecords;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setPageCount(int PageCount) {
            this.PageCount = PageCount;
        }

        public void setPageIndex(int PageIndex) {
            this.PageIndex = PageIndex;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public void setTotalRecords(int TotalRecords) {
            this.TotalRecords = TotalRecords;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * Describes one reply: the author's nickname, photo and account, the creation time, the
         * content and status, plus HcId, RId, ParentrId, ParentrAccount and
         * ParentrAccountNickName, kept under those names as spelled.
         */
        public static class ListBean {

            private String AccountNickName;
            private String AccountPhoto;
            private String CreateAccount;
            /**
             * CreateTime is kept as the given string; no date parsing or ordering happens here.
             */
            private String CreateTime;
            private String HcId;
            private String ParentrAccount;
            private String ParentrAccountNickName;
            private String ParentrId;
            private String RId;
            private String ReplyContent;
            /**
             * ReplyStatus is a plain int that starts at 0, and this class enforces no set of
             * allowed values.
             */
            private int ReplyStatus;

            public String getAccountNickName() {
                return AccountNickName;
            }

            public String getAccountPhoto() {
                return AccountPhoto;
            }

            public String getCreateAccount() {
                return CreateAccount;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public String getHcId() {
                return HcId;
            }

            public String getParentrAccount() {
                return ParentrAccount;
            }

            public String getParentrAccountNickName() {
                return ParentrAccountNickName;
            }

            public String getParentrId() {
                return ParentrId;
            }

            public String getRId() {
                return RId;
            }

            public String getReplyContent() {
                return ReplyContent;
            }

            public int getReplyStatus() {
                return ReplyStatus;
            }

            public void setAccountNickName(String AccountNickName) {
                this.AccountNickName = AccountNickName;
            }

            public void setAccountPhoto(String AccountPhoto) {
                this.AccountPhoto = AccountPhoto;
            }

            public void setCreateAccount(String CreateAccount) {
                this.CreateAccount = CreateAccount;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public void setHcId(String HcId) {
                this.HcId = HcId;
            }

            public void setParentrAccount(String ParentrAccount) {
                this.ParentrAccount = ParentrAccount;
            }

            public void setParentrAccountNickName(String ParentrAccountNickName) {
                this.ParentrAccountNickName = ParentrAccountNickName;
            }

            public void setParentrId(String ParentrId) {
                this.ParentrId = ParentrId;
            }

            public void setRId(String RId) {
                this.RId = RId;
            }

            public void setReplyContent(String ReplyContent) {
                this.ReplyContent = ReplyContent;
            }

            public void setReplyStatus(int ReplyStatus) {
                this.ReplyStatus = ReplyStatus;
            }
        }
    }
}
