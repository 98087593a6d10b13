/*
 * Implements ICtj by delegation: keyed actions go through CtjActionLogger's lookup, while the bare
 * varargs overload sends its arguments straight to CtjReporter under an empty name.
 */
package service.ctj;

import java.util.HashMap;

import service.interfaces.ICtj;

public class CtjImpl implements ICtj {

	@Override
	public void addAct(String actKey) {
		CtjActionLogger.getInstance().addAct(actKey);
	}

	@Override
	public void addAct(Object...  args) {
		 CtjReporter.getInstance().addAct("",args);

	}

	@Override
	public void addAct(String act, Object... args) {
		CtjActionLogger.getInstance().addActParams(act, args);
	}

	@Override 
	public HashMap<String,String> getActParams(String actKey) {
		return CtjActionLogger.getInstance().getActParams(actKey);
	}

	@Override
	public void refreshUidForCtj() {
		CtjActionLogger.getInstance().refreshUid();
	}
}
