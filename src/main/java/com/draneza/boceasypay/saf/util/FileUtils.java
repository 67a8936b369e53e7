/*
 * Measures and deletes files on disk, printing each deletion outcome to standard output.
 * deleteFolder walks a directory depth first, removing files through deleteFile and subdirectories
 * through itself. It removes the directory only when every child deletion reported success.
 */
package com.draneza.boceasypay.saf.util;

import java.io.File;

public class FileUtils {
    public static long folderSize(File file)
    {
        long size = 0;
        // Adds up the lengths of direct children only; subdirectories are not descended into, and
        // a path that is not a directory returns 0.
        if(file.isDirectory())
        {
            File flist[] = file.listFiles();
            for (int i = 0; i < flist.length; i++)
            {
                size = size + flist[i].length();
            }
        }
        return size;
    }
    
    /**
     * 删除单个文件
     * 
     * @param path
     *            要删除的文件路径
     * @return 成功删除后，返回true，否则，返回false
     */
    public static boolean deleteFile(String path)
    {
        boolean result = false;

        File file = new File(path);
        if (file.isFile() && file.exists())
        {
            // The result of delete is ignored, so true means only that a regular file existed
            // before the call.
            file.delete();
            System.out.println("删除单个文件" + path + "成功！");
            result = true;
        }
        else
        {
            System.out.println("删除单个文件" + path + "失败！");
            result = false;
        }

        return result;
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     * 
     * @param path
     *            要删除的目录的路径
     * @return 成功删除后，返回true，否则，返回false
     */
    public static boolean deleteFolder(String path)
    {
        boolean result = true;

        if (!path.endsWith(File.separator))
        {
            path = path + File.separator;
        }

        File dirFile = new File(path);
        // A missing path, or one naming a regular file, returns false before anything is deleted.
        if (!dirFile.exists() || !dirFile.isDirectory())
        {
            // 判断目录是否存在
            System.out.println("删除目录失败" + path + "目录不存在！");
            return false;
        }
        File[] files = dirFile.listFiles();
        // The first failed child stops the loop, leaving later children and this directory in
        // place.
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isFile())
            {
                // 文件
                result = deleteFile(files[i].getAbsolutePath());
                if (!result)
                    break;
            }
            else
            {
                // 目录
                result = deleteFolder(files[i].getAbsolutePath());
                if (!result)
                    break;
            }
        }

        if (result)
        {
            // 删除当前目录
            if (dirFile.delete())
            {
                System.out.println("删除目录" + path + "成功！");
                return true;
            }
            else
            {
                System.out.println("删除目录" + path + "失败！");
                return false;
            }
        }
        else
        {
            System.out.println("删除目录失败");
            return false;
        } 

    }
}
