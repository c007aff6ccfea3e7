/*
 * Parsed exam question with getters only: id, type, type name, score and stem, plus six separate
 * option fields a to f. All are strings, so the score must be parsed before arithmetic, and an
 * option absent from the data stays null.
 */
package com.demo.hdks.entity;

//正式考试的一道题
public class TestSubjectObject {
    private String id, type, typename, score, stem, optiona, optionb, optionc, optiond, optione, optionf;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTypename() {
        return typename;
    }

    public String getScore() {
        return score;
    }

    public String getStem() {
        return stem;
    }

    public String getOptiona() {
        return optiona;
    }

    public String getOptionb() {
        return optionb;
    }

    public String getOptionc() {
        return optionc;
    }

    public String getOptiond() {
        return optiond;
    }

    public String getOptione() {
        return optione;
    }

    public String getOptionf() {
        return optionf;
    }
}
