/*
 * Holds five strings, given together to the constructor and each replaceable through its own
 * setter. Nothing in this class gives the parts any meaning, order rule or check.
 */
package com.draneza.boceasypay.yyy.model;

public class TransInfo {

    private String part1;
    private String part2;
    private String part3;
    private String part4;
    private String part5;

    /**
     * Stores the arguments in order, part1 to part5, as given. Null is accepted, and no argument
     * is copied or validated.
     */
    public TransInfo(String part1, String part2, String part3, String part4, String part5) {
        this.part1 = part1;
        this.part2 = part2;
        this.part3 = part3;
        this.part4 = part4;
        this.part5 = part5;
    }

    public String getPart1() {
        return part1;
    }

    public void setPart1(String part1) {
        this.part1 = part1;
    }

    public String getPart2() {
        return part2;
    }

    public void setPart2(String part2) {
        this.part2 = part2;
    }

    public String getPart3() {
        return part3;
    }

    public void setPart3(String part3) {
        this.part3 = part3;
    }

    public String getPart4() {
        return part4;
    }

    public void setPart4(String part4) {
        this.part4 = part4;
    }

    public String getPart5() {
        return part5;
    }

    public void setPart5(String part5) {
        this.part5 = part5;
    }
}
