package biz.drarenor.iwc.core.upload;

import biz.drarenor.iwc.core.restful.RestErrorType;

/**
 * The callbacks come in order: start, progress, then one of success or failure.
 */
public interface UploadListener
{
    /**
     * 正式开始上传图片文件
     */
    void onUploadStart();
    
    /**
     * 成功
     * @param jsonResult 后台返回的创建结果
     */
    void onSuccess(String jsonResult);
    
    /**
     * 进度
     * @param progress 百分比
     */
    void onProgress(int progress);
    
    /**
     * 上传失败
     */
    void onFailure(RestErrorType errorMsg);
}
