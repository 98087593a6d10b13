package service.web.system;

public interface WebFlow {

    /**
     * 加载完毕时运行此方法
     *
     * @param error 是否有异常
     * */
    public void onLoadFinish(boolean error);

    /**
     * 开始加载时运行此方法
     * */
    public void onLoadStart();

    /**
     * 进度改变时
     *
     * @param progress 进度
     * */
    public void onProgressChanged(int progress);

    /**
     * 当超时
     * */
    public void onTimeOut();

}
