package com.ixbezo.paigd.event;

/**
 * New tab titles for the status list: Left for the completed tab, Right for the uncompleted one.
 */
public class SetTitlesEvent {

    public static class Left {
        private String leftTitle;

        public String getLeftTitle() {
            return leftTitle;
        }

        public void setLeftTitle(String leftTitle) {
            this.leftTitle = leftTitle;
        }
    }

    public static class Right {
        private String rightTitle;

        public String getRightTitle() {
            return rightTitle;
        }

        public void setRightTitle(String rightTitle) {
            this.rightTitle = rightTitle;
        }
    }
}
