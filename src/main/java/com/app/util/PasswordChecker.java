/*
 * Validates a password: returns -1 if its length is not 8 to 16 chars, -2 if it lacks an ASCII
 * letter or an ASCII digit or holds any other char, and 0 otherwise. A null password throws
 * NullPointerException.
 */
package com.app.util;

public class PasswordChecker
{
    private boolean hasDigit = false;
    private boolean hasLetter = false;
    private boolean hasInvalidChar = false;

    private boolean isLetter(char ch)
    {
        return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
    }

    private boolean isDigit(char ch)
    {
        return (ch >= '0' && ch <= '9');
    }

    public int validate(String pwd)
    {
        // 密码长度8至16个字节
        int pwdLen = pwd.length();
        if(pwdLen < 8 || pwdLen > 16)
        {
            return -1;
        }
        //必须包含数字和字母
        hasDigit = false;
        hasLetter = false;
        hasInvalidChar = false;
        // Stops at the first char that is neither letter nor digit; e.g. "abc1234!" flags index 7
        // and returns -2, as does "abcdefgh", which has no digit.
        for(int i = 0; i < pwdLen; i++)
        {
            if(isLetter(pwd.charAt(i)))
            {
                hasLetter = true;
            }
            else if(isDigit(pwd.charAt(i)))
            {
                hasDigit = true;
            }
            else
            {
                hasInvalidChar = true;
                break;
            }
        }
        if(!hasLetter || !hasDigit || hasInvalidChar)
        {
            return -2;
        }
        return 0;
    }
}
