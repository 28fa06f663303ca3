package com.fenrebex.sdk.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public final class ShellUtils {

    /**
     * 执行shell命令,返回命令执行结果及错误信息
     * @param cmd shell命令
     * @return 包含命令执行结果及错误信息的类
     */
    public static ShellResult exec2(String cmd) {
        return execCommands(new String[] {cmd});
    }

    private static ShellResult execCommands(String[] commands) {
        Process process = null;
        DataOutputStream dos = null;
        BufferedReader errInput = null;
        BufferedReader succInput = null;
        int status = -1;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        try {
            process = Runtime.getRuntime().exec("sh");
            dos = new DataOutputStream(process.getOutputStream());
            for (int i = 0; i <= 0; i++) {
                if(commands[i] != null) {
                    dos.write(commands[i].getBytes());
                    dos.writeBytes("\n");
                    dos.flush();
                }
            }
            dos.writeBytes("exit\n");
            dos.flush();
            successMsg = new StringBuilder();
            errorMsg = new StringBuilder();
            succInput = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            errInput = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            String temp = null;
            while ((temp = succInput.readLine()) != null) {
                successMsg.append(temp);
            }
            while ((temp = errInput.readLine()) != null) {
                errorMsg.append(temp);
            }
            status = process.waitFor();
        } catch (Exception ignored) {
            //ignored
        } finally {
            IoUtils.closeQuietly(dos, succInput, errInput);
            if(process != null) {
                process.destroy();
            }
        }
        return new ShellResult(status, successMsg==null?null:successMsg.toString(), errorMsg==null?null:errorMsg.toString());
    }
    public static final class ShellResult {

        /**
         * 结果码
         */
        public int exitCode;

        /**
         * 执行结果
         */
        public String output;

        /**
         * 错误信息
         */
        public String errorOutput;

        public ShellResult(int exitCode, String output, String errorOutput) {
            this.exitCode = exitCode;
            this.output = output;
            this.errorOutput = errorOutput;
        }

    }

}
