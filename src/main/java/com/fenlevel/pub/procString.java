/*
 * Reads a pipe-delimited service response in which a backslash makes the next character literal,
 * pulling fields one at a time through a shared cursor. getStrByDevNext moves the cursor forward;
 * getStrByIdx rescans from the start and then restores the cursor, so lookups by position do not
 * disturb sequential reading. Header positions give the status (1), message (2), record count (5)
 * and field count (8), and getRecord returns each record's fields from the cursor. encodeStr
 * applies the escaping that the reader removes.
 */
package com.fenlevel.pub;

import java.util.ArrayList;
import java.util.List;

/**
 * 类作用： <br>
 * 服务调用返回结果的处理类，
 * 包括处理字段分隔符、结果集等
 */
public class procString {
    public String strMember = null;
    /**
     * Cursor: index of the next character getStrByDevNext will read.
     */
    private int pos = 0;
    /**
     * Index of the last character, not the length; null or empty input leaves it at -1, and every
     * read then returns null.
     */
    private int ilen = 0;
    /**
     * Cached counts where zero means not yet parsed, so a genuine zero count is re-parsed on every
     * call.
     */
    private int iRecordCount = 0;
    private int iFieldCount = 0;

    public procString(String input) {
        this.strMember = input;
        this.pos = 0;
        if (input == null)
            ilen = -1;
        else
            ilen = this.strMember.length() - 1;

    }

    public void goFirst() {
        pos = 0;
    }

    // 取分隔字符串，下一串
    public String getStrByDevNext() {
        // Starting from an empty string means two adjacent pipes yield "" rather than null; null
        // comes only once the cursor is past the end.
        String strRlt = "";
        if (ilen < 0) {
            strRlt = null;
        } else {

            if (pos <= ilen) {

                int i = pos;

                char lastone = ' ';

                while (i <= ilen) {

                    char ch = strMember.charAt(i);
                    i++;

                    // The backslash itself is dropped and the following character is kept even if
                    // it is a pipe, e.g. "a\|b|c" yields "a|b" and then "c".
                    if (lastone == '\\') {
                        strRlt = strRlt + ch;
                        lastone = ' ';
                        continue;
                    }

                    if (ch == '|')
                        break;

                    if (ch != '\\')
                        strRlt = strRlt + ch;

                    lastone = ch;
                }

                // The cursor lands just after the pipe, so a trailing pipe as in "x|" gives "x"
                // and then null, never an extra empty field.
                pos = i;

            } else {
                pos = ilen + 1;
                strRlt = null;
            }

        }
        return strRlt;
    }

    // 取分隔字符串，第idx串
    public String getStrByIdx(int idx) {
        String field = null;
        int ibak = pos;
        goFirst();
        field = getStrByDevNext();
        // Positions count from 1; an idx below 1 or beyond the last field never matches, so the
        // loop runs until null is returned.
        for (int j = 1; field != null; j++) {
            if (j == idx)
                break;
            field = getStrByDevNext();
        }
        pos = ibak;

        return field;
    }
    
	// 编码加工，替换字符中的特殊字符\，|
	public static String encodeStr(String src) {
		if (src != null) {
			String dest = "";
			for (int i = 0; i < src.length(); i++) {
				char ch = src.charAt(i);
				if (ch == '\\' || ch == '|')
					dest += '\\';
				dest += ch;
			}
			return dest;
		} else {
			return null;
		}
	}




    // 判断返回码是否正确
    public boolean checkSuc() {
        // Success means field 1 equals "0".
        return getStrByIdx(1).equalsIgnoreCase("0");
    }

    // 返回错误信息
    public String getErrMsg() {
        return getStrByIdx(2);
    }

    // 取结果集字段个数
    public int getFieldCount() {
        if (iFieldCount == 0) {
            // Field 8 must hold an integer, otherwise parseInt throws NumberFormatException.
            iFieldCount = Integer.parseInt(getStrByIdx(8));
        }
        return iFieldCount;
    }

    // 取结果集记录个数
    public int getRecordCount() {
        if (iRecordCount == 0) {
            iRecordCount = Integer.parseInt(getStrByIdx(5));
        }
        return iRecordCount;
    }

    // 从结果集中取出第i个记录
    public List getRecord(int i) {
        int iOrder = 0;
        List retList = null;

        int iSkip = 0;
        getFieldCount();
        getRecordCount();
        // Only the record count is checked: records are read from wherever the cursor is, so
        // callers must ask for 1, 2, 3 in order with no other sequential reads between.
        if (i <= iRecordCount) {
            retList = new ArrayList();
            if (i == 1) {
                // 跳过头部字段，定位到结果集的开始
                iSkip = iFieldCount * 3 + 8;
                for (int j = 1; j <= iSkip; j++) {
                    getStrByDevNext();
                }
            }
            // Each record is the next iFieldCount fields; reading past the end adds null entries.
            for (iOrder = 0; iOrder < iFieldCount; iOrder++) {
                String ss = getStrByDevNext();

                retList.add(ss);
            }
            return retList;
        } else {
            return null;
        }
    }

    public static void main(String arg[]){
    	
    	try {
    		String sReq = "235000000|8888|0|0|0|0|  SELECT GCXMDM,         GCXMMC,         CJSPM_DM,         NVL(ZYSJSYJ, 100) ZYSJSYJ,         LDJE,         SKKCJE,         b.KPJE,         YSBJE,         A.SKSSSWJG_DM,         A.JDXZ_DM  FROM JA_XMDJXX a,        (SELECT KJXM,        SUM(KPJE) KPJE,        SUM(DECODE((SELECT COUNT(*)FROM JA_BDCFPYSBQR WHERE FPXH = b.JDFPXH AND YXBZ = 'Y'),0,0, KPJE)) YSBJE        FROM FP_DEAL_INFO b        WHERE NSRDZDAH = ?1        AND KPRQ >= add_months(TO_DATE(?2, 'YYYYMMDD'), -1)        AND KPRQ < TO_DATE(?3, 'YYYYMMDD')        AND FP_JDFP_DM IN ('0202', '0212')        and FPZT <> '1'        GROUP BY KJXM) b WHERE a.GCXMDM = b.KJXM |3|S|100000000002324621|S|20101101|S|20101101|";
			String sRet = SrvProxy.doSelect("http://localhost:8080", sReq);
			System.out.println(sRet);
			procString proc = new procString(sRet);
			int iRecCount = proc.getRecordCount();
			List record;
			String code,code1,code2,code3,code4,code5,code6,code7,code8,code9;
			// Each record is assumed to have at least ten columns, matching the query in the
			// request.
			for (int i = 1; i <= iRecCount; i++) {
				record = proc.getRecord(i);
				code = (String) record.get(0);
				System.out.println(code);
				code1 = (String) record.get(1);
				System.out.println(code1);
				code2 = (String) record.get(2);
				System.out.println(code2);
				code3 = (String) record.get(3);
				System.out.println(code3);
				code4 = (String) record.get(4);
				System.out.println(code4);
				code5 = (String) record.get(5);
				System.out.println(code5);
				code6 = (String) record.get(6);
				System.out.println(code6);
				code7 = (String) record.get(7);
				System.out.println(code7);
				code8 = (String) record.get(8);
				System.out.println(code8);
				code9 = (String) record.get(9);
				System.out.println(code9);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
